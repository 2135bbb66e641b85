/*
 * Success callback for tasks whose result is ignored. Kind 2 writes one verbose log line, kinds 0
 * and 1 do nothing, and any other kind throws a NullPointerException.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import app.logging.Logger;

public final class PremiumWorkerSuccessListener<TResult> implements OnSuccessListener {
    /**
     * These instances keep no per-task state, so each one can be attached to any number of tasks.
     */
    public static final PremiumWorkerSuccessListener DEFAULT = new PremiumWorkerSuccessListener(0);
    public static final PremiumWorkerSuccessListener CHECK_ONLY = new PremiumWorkerSuccessListener(1);
    public static final PremiumWorkerSuccessListener LOG_SUCCESS = new PremiumWorkerSuccessListener(2);
    public final int kind;

    @Override // OnSuccessListener
    public final void onSuccess(Object result) {
        int i = this.kind;
        if (i != 0) {
            // Kind 1 falls through both checks and returns without action, just like kind 0.
            if (i != 1) {
                if (i == 2) {
                    Logger.verbose("checkPremiumUserSwitchOffForWorker:sendEmailFucntionSuccess **==>> true");
                    return;
                }
                throw null;
            }
        }
    }

    public PremiumWorkerSuccessListener(int kind) {
        this.kind = kind;
    }
}
