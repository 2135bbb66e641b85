/*
 * Handles button presses on many dialogs, with kind picking the action and target holding the
 * object that action needs, such as an activity, a fragment or the listener that showed the
 * dialog. The actions cover buying lifetime access, the prevent-uninstall switch, starting the
 * panic timer, the access-code dialog, skipping default-browser setup, refusing a forced update
 * and opening system Settings. Most branches read or write flags in BlockerXAppSharePref and log
 * an analytics event before acting. Each branch casts target to its own type, so the kind and
 * target given to the constructor must match.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import com.anjlab.android.iab.v3.BillingProcessor;
import org.joda.time.DateTime;
import androidx.fragment.app.FragmentActivity;
import app.logging.Logger;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import app.blocker.chat.BillingInitListener;
import app.blocker.chat.BlockAdultFragment;
import app.blocker.chat.PanicButtonDialogListener;
import app.blocker.chat.PremiumFragment;
import app.blocker.chat.UninstallGuardSwitchListener;
import app.blocker.chat2.AppUtils;
import app.blocker.chat2.DeviceAdminHelper;
import app.blocker.chat2.VoidCallback;
import app.accesscode.dialog.AccessCodeDialog;
import app.accesscode.dialog.AccessCodeSuccessListener;
import app.listeners.BrowserSkipClickListener;
import app.listeners.ChatMenuClickListener;
import app.listeners.PanicConfirmClickListener;
import app.listeners.SignInResultListener;
import app.listeners.UpdateDialogPresenter;
import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.AlertFlotingActivity;
import io.dalberia.blockes.activities.ChatOneToOneActivity;
import io.dalberia.blockes.activities.HelpMeActivity;
import io.dalberia.blockes.activities.MainChildActivity;
import io.dalberia.blockes.activities.SetDefaultBrowserActivity;
import io.dalberia.blockes.activities.SignInActivity;
import io.dalberia.blockes.activities.SplashScreenActivity;
import io.dalberia.blockes.service.MyAccessibilityService;
import io.dalberia.blockes.utils.BlockerXAppSharePref;
import io.dalberia.blockes.widgets.HelpMeAppWidget;
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch; kinds 0 to 15 are handled and any other value throws a
     * NullPointerException through throw null in the default case.
     */
    public final int kind;

    /**
     * Holds an object whose type depends on kind, for example a VoidCallback for 15 or a
     * SignInResultListener for 6 and 7; it is cast again on every use.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            // The callback runs before the dialog closes; if the callback throws, dismiss is
            // skipped, and the exception is printed and sent to Crashlytics instead of reaching
            // the caller.
            case 15: {
                VoidCallback callback = (VoidCallback)this.target;
                try {
                    if (callback != null) {
                        callback.onDone();
                    }
                    dialog.dismiss();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    Crashlytics.logException(exception);
                }
                return;
            }
            case 14: {
                // The fragment is reached through the owner chain of the BillingInitListener. The
                // purchase starts only when a billing processor exists and lifetime_access is not
                // yet owned; in both other cases a toast is shown instead.
                PremiumFragment fragment = ((BillingInitListener)this.target).owner.fragment;
                BillingProcessor billingProcessor = fragment.getBilling().getBillingProcessor();
                if (billingProcessor != null) {
                    if (!billingProcessor.isPurchased("lifetime_access")) {
                        PremiumFragment premiumFragment = ((BillingInitListener)this.target).owner.fragment;
                        premiumFragment.getBilling().purchase(premiumFragment.getActivity(), "lifetime_access");
                        AppUtils.INSTANCE.logEvent("PremiumFragment.lifetime_access");
                        Logger.debug("lifetime_access subscription");
                    } else {
                        Context context = ((BillingInitListener)this.target).owner.fragment.getContext();
                        // When the fragment is detached, getContext returns null, so BlockerApplication.context()
                        // supplies a fallback context for the toast.
                        Toast.makeText(context == null ? BlockerApplication.context() : context, R.string.product_already_purchesd_early, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Context context = fragment.getContext();
                    Toast.makeText(context == null ? BlockerApplication.context() : context, R.string.product_already_purchesd_early, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Opens the system Settings screen with the android.settings.SETTINGS action; kinds 8
            // and 0 do the same from other activities.
            case 13: {
                ((BlockAdultFragment)this.target).startActivity(new Intent("android.settings.SETTINGS"));
                return;
            }
            // Turns the prevent-uninstall switch of the fragment held by the
            // UninstallGuardSwitchListener back off.
            case 12: {
                BlockAdultFragment.setPreventUninstallChecked(((UninstallGuardSwitchListener)this.target).fragment, false);
                return;
            }
            // Decides whether the prevent-uninstall switch may stay on. Only a subscriber with
            // access-code protection can keep it: a parent setup keeps it at once, while other
            // setups keep it only when device admin is active and otherwise ask for admin rights
            // with the switch off. A subscriber without the access code sees a toast, a
            // non-subscriber gets the premium prompt, and the dialog is dismissed in every case.
            case 11: {
                if (BlockerXAppSharePref.INSTANCE.getSUB_STATUS()) {
                    if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                        if (BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_PARENT()) {
                            AppUtils.INSTANCE.logEvent("ParentPreventUninstallSwitchOnClick");
                            BlockAdultFragment.setPreventUninstallChecked(((UninstallGuardSwitchListener)this.target).fragment, true);
                        } else {
                            Context context = ((UninstallGuardSwitchListener)this.target).fragment.getContext();
                            // DeviceAdminHelper is created lazily on first use and shared afterwards.
                            if (DeviceAdminHelper.instance == null) {
                                DeviceAdminHelper.instance = new DeviceAdminHelper(context);
                            }
                            DeviceAdminHelper policyManager = DeviceAdminHelper.instance;
                            // With device admin inactive the switch is cleared before the admin
                            // request starts, so it stays off unless a later pass finds admin
                            // active.
                            if (!policyManager.isActive()) {
                                BlockAdultFragment.setPreventUninstallChecked(((UninstallGuardSwitchListener)this.target).fragment, false);
                                FragmentActivity activity = ((UninstallGuardSwitchListener)this.target).fragment.getActivity();
                                AppUtils.requestDeviceAdmin(activity);
                            } else {
                                BlockAdultFragment.setPreventUninstallChecked(((UninstallGuardSwitchListener)this.target).fragment, true);
                            }
                        }
                    } else {
                        BlockAdultFragment.setPreventUninstallChecked(((UninstallGuardSwitchListener)this.target).fragment, false);
                        // An IllegalStateException on the toast path is only printed, so control
                        // still reaches the dismiss below.
                        try {
                            if (((UninstallGuardSwitchListener)this.target).fragment.getContext() != null) {
                                Context context = ((UninstallGuardSwitchListener)this.target).fragment.getContext();
                                Toast.makeText(context == null ? BlockerApplication.context() : context, R.string.turn_on_password_protection_first, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (IllegalStateException exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    BlockAdultFragment.setPreventUninstallChecked(((UninstallGuardSwitchListener)this.target).fragment, false);
                    // The premium prompt and its event need the fragment to be attached, so both
                    // are skipped when getContext returns null.
                    if (((UninstallGuardSwitchListener)this.target).fragment.getContext() != null) {
                        AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.free_user_try_prevent_unistall_on_click");
                        ((UninstallGuardSwitchListener)this.target).fragment.showPremiumPrompt();
                    }
                }
                dialog.dismiss();
                return;
            }
            // Starts the panic timer from BlockAdultFragment. The end moment is now plus
            // HELP_ME_SELECTED_TIME minutes, stored as epoch millis: with 15 selected at 10:00 it
            // stores the millis of 10:15. The selected time must be read here, before it is reset
            // to 0 at the end.
            case 10: {
                AppUtils.INSTANCE.logEvent("panicTimeActiveClick");
                Logger.verbose("onClick:HELP_ME_SELECTED_TIME ==>> " + BlockerXAppSharePref.INSTANCE.getHELP_ME_SELECTED_TIME());
                BlockerXAppSharePref.INSTANCE.setPANIC_BUTTON_STATUS(true);
                DateTime storeTime = new DateTime().plusMinutes(BlockerXAppSharePref.INSTANCE.getHELP_ME_SELECTED_TIME());
                BlockerXAppSharePref.INSTANCE.setPANIC_BUTTON_TIMER_START_TIME(storeTime.getMillis());
                MyAccessibilityService.serviceInfoSet = false;
                // The fragment's panicTimer is read after restartPanicTimer and then started; the
                // widget's timer is started only when it is not null.
                BlockAdultFragment.restartPanicTimer(((PanicButtonDialogListener)this.target).owner.owner.fragment);
                CountDownTimer fragmentTimer = ((PanicButtonDialogListener)this.target).owner.owner.fragment.panicTimer;
                fragmentTimer.start();
                HelpMeAppWidget.Companion.restartPanicTimer();
                CountDownTimer widgetTimer = HelpMeAppWidget.panicTimer;
                if (widgetTimer != null) {
                    widgetTimer.start();
                }
                // The selection is cleared only after storeTime has been computed from it.
                BlockerXAppSharePref.INSTANCE.setHELP_ME_SELECTED_TIME(0);
                dialog.dismiss();
                return;
            }
            case 9: {
                dialog.dismiss();
                // The access-code dialog is reached through the listener's parent. This prompt is
                // dismissed first; then at progress 100 the access-code dialog closes, and below
                // 100 proceed is called on it.
                AccessCodeDialog accessCodeDialog = ((AccessCodeSuccessListener<?>)this.target).getParent().getOwner();
                if (accessCodeDialog.progress != 100) {
                    accessCodeDialog.proceed();
                    return;
                }
                accessCodeDialog.dismiss();
                return;
            }
            case 8: {
                ((SplashScreenActivity)this.target).startActivity(new Intent("android.settings.SETTINGS"));
                return;
            }
            // Closes the sign-in activity; overridePendingTransition(0, 0) right after finish
            // turns off the exit animation.
            case 7: {
                ((SignInResultListener)this.target).activity.finish();
                ((SignInResultListener)this.target).activity.overridePendingTransition(0, 0);
                return;
            }
            case 6: {
                // Same purchase check as kind 14 but from SignInActivity: when the product is
                // owned or no billing processor exists, a toast shows and the activity closes
                // without animation.
                SignInActivity activity = ((SignInResultListener)this.target).activity;
                BillingProcessor billingProcessor = activity.getSignInHelper().getBillingProcessor();
                if (billingProcessor != null) {
                    if (!billingProcessor.isPurchased("lifetime_access")) {
                        SignInActivity signInActivity = ((SignInResultListener)this.target).activity;
                        signInActivity.getSignInHelper().purchase(signInActivity, "lifetime_access");
                        AppUtils.INSTANCE.logEvent("PremiumFragment.lifetime_access");
                        Logger.debug("lifetime_access subscription");
                    } else {
                        Toast.makeText(((SignInResultListener)this.target).activity, R.string.product_already_purchesd_early, Toast.LENGTH_LONG).show();
                        ((SignInResultListener)this.target).activity.finish();
                        ((SignInResultListener)this.target).activity.overridePendingTransition(0, 0);
                    }
                } else {
                    Toast.makeText(activity, R.string.product_already_purchesd_early, Toast.LENGTH_LONG).show();
                    ((SignInResultListener)this.target).activity.finish();
                    ((SignInResultListener)this.target).activity.overridePendingTransition(0, 0);
                }
                return;
            }
            case 5: {
                // Declining to skip only dismisses the dialog, leaving the user on the browser
                // setup screen with a reminder toast.
                AppUtils.INSTANCE.logEvent("IntroSetDefaultBrowserSkipNoClick");
                Toast.makeText(((BrowserSkipClickListener)this.target).activity, R.string.plz_set_supported_browser_as_default, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            case 4: {
                AppUtils.INSTANCE.logEvent("IntroSetDefaultBrowserSkipYesClick");
                SetDefaultBrowserActivity activity = ((BrowserSkipClickListener)this.target).activity;
                // From the intro, MainChildActivity starts as a new cleared task; otherwise the
                // activity returns a cancelled result to its caller.
                if (activity.isFromIntro) {
                    Intent intent = new Intent(activity, MainChildActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    ((BrowserSkipClickListener)this.target).activity.setResult(Activity.RESULT_CANCELED, intent);
                    ((BrowserSkipClickListener)this.target).activity.finish();
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                // Refusing the forced update closes the activity that ran the update check,
                // reached through the presenter's checker.
                AppUtils.INSTANCE.logEvent("ForceUpdateAlertNoClick");
                dialog.dismiss();
                ((UpdateDialogPresenter)this.target).checker.activity.finish();
                return;
            }
            case 2: {
                // Same panic start as kind 10, but the timer belongs to HelpMeActivity and no
                // widget timer is restarted.
                AppUtils.INSTANCE.logEvent("panicTimeActiveClick");
                Logger.verbose("onClick:HELP_ME_SELECTED_TIME ==>> " + BlockerXAppSharePref.INSTANCE.getHELP_ME_SELECTED_TIME());
                BlockerXAppSharePref.INSTANCE.setPANIC_BUTTON_STATUS(true);
                DateTime storeTime = new DateTime().plusMinutes(BlockerXAppSharePref.INSTANCE.getHELP_ME_SELECTED_TIME());
                BlockerXAppSharePref.INSTANCE.setPANIC_BUTTON_TIMER_START_TIME(storeTime.getMillis());
                MyAccessibilityService.serviceInfoSet = false;
                HelpMeActivity.restartPanicTimer(((PanicConfirmClickListener)this.target).dismissListener.panicListener.activity);
                CountDownTimer timer = ((PanicConfirmClickListener)this.target).dismissListener.panicListener.activity.panicTimer;
                timer.start();
                BlockerXAppSharePref.INSTANCE.setHELP_ME_SELECTED_TIME(0);
                dialog.dismiss();
                return;
            }
            case 1: {
                // Opens the spinner dialog of the chat activity held by the ChatMenuClickListener.
                ChatOneToOneActivity.showSpinnerDialog(((ChatMenuClickListener)this.target).activity);
                return;
            }
            default:
                throw null;
            // Kind 0 falls out of the switch and opens system Settings from AlertFlotingActivity.
            case 0: 
        }
        ((AlertFlotingActivity)this.target).startActivity(new Intent("android.settings.SETTINGS"));
    }

    /**
     * Stores kind and target as given; nothing is checked until onClick casts the target.
     */
    public DialogClickListener3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
