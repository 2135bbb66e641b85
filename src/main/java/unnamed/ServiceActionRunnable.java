/*
 * Provides eleven shared, stateless runnables, one per caseIndex, built once in the static block
 * and reused wherever a task is posted. Case 0 clears the accessibility service's pending retry
 * event and case 1 refreshes a waiting block list fragment. Cases 2 to 9 press home or back
 * through the running accessibility service, and case 10 does nothing. Each action reads static
 * state when it runs, so its effect depends on what is set at that moment, not when it was posted.
 */
package unnamed;

import app.logging.Logger;
import android.accessibilityservice.AccessibilityService;

import app.fragments.BlockListHolder;
import app.blocker.chat2.AppUtils;
import io.dalberia.blockes.service.MyAccessibilityService;

public final class ServiceActionRunnable implements Runnable {
    public static final ServiceActionRunnable backAction;
    public static final ServiceActionRunnable backAction2;
    public static final ServiceActionRunnable backAction3;
    public static final ServiceActionRunnable backAction4;
    public static final ServiceActionRunnable clearServiceTask;
    public static final ServiceActionRunnable homeAction;
    public static final ServiceActionRunnable homeAction2;
    public static final ServiceActionRunnable homeAction3;
    public static final ServiceActionRunnable homeAction4;
    public static final ServiceActionRunnable noOpTask;
    public static final ServiceActionRunnable syncLocalDbTask;
    /**
     * Fixed for each instance; only 0 to 10 have actions, and any other value throws on run.
     */
    public final int caseIndex;

    static {
        // Each constant's index matches its case in run, so changing a number here changes which
        // action that name performs.
        clearServiceTask = new ServiceActionRunnable(0);
        syncLocalDbTask = new ServiceActionRunnable(1);
        homeAction = new ServiceActionRunnable(2);
        backAction = new ServiceActionRunnable(3);
        backAction2 = new ServiceActionRunnable(4);
        homeAction2 = new ServiceActionRunnable(5);
        backAction3 = new ServiceActionRunnable(6);
        homeAction3 = new ServiceActionRunnable(7);
        backAction4 = new ServiceActionRunnable(8);
        homeAction4 = new ServiceActionRunnable(9);
        noOpTask = new ServiceActionRunnable(10);
    }

    /**
     * Public, so callers may build instances beyond the eleven shared ones, with the same index
     * rules.
     */
    public ServiceActionRunnable(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AccessibilityService accessibilityService;
        switch (this.caseIndex) {
            case 0:
                // Setting the static field to null drops any event that was waiting to be retried.
                MyAccessibilityService.retryEvent = null;
                return;
            case 1:
                // The local copy is checked again before use, so the refresh acts on a single read
                // of the shared field; with no pending holder the sync does nothing.
                if (AppUtils.pendingHolder != null) {
                    BlockListHolder pendingHolder = AppUtils.pendingHolder;
                    if (pendingHolder != null) {
                        Logger.verbose("syncData-initRecyclerView-onUpdateLocalDB ==>> insertPackageName 001122==>>");
                        pendingHolder.fragment.refreshList();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // instance is null while the service is not running, and then the global action is
                // skipped without notice; this holds for every case from 2 to 9.
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    // Cases from 2 to 9 go home only for 2, 5, 7 and 9, the others go back.
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    return;
                }
                return;
            case 3:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    // Global actions act on whatever is in the foreground, like the device's own
                    // back and home keys, not only on this app's screens.
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    return;
                }
                return;
            case 4:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    return;
                }
                return;
            case 5:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    return;
                }
                return;
            case 6:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    return;
                }
                return;
            case 7:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    return;
                }
                return;
            case 8:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    return;
                }
                return;
            case 9:
                accessibilityService = MyAccessibilityService.instance;
                if (accessibilityService != null) {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    return;
                }
                return;
            case 10:
                // Does nothing, for callers that need a runnable but no action.
                return;
            default:
                throw null;
        }
    }
}
