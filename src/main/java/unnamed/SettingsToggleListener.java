/*
 * Applies a settings switch change to a fragment; the int kind fixed at construction picks one of
 * six cases. Kinds 0 to 4 cast the target to BlockAdultFragment, and kind 5 casts it to
 * BlockAppOrWebFragment. The protected switches (0, 2 and 4) share one pattern. Turning one on
 * needs the subscription flag, and kinds 0 and 2 also need the access-code flag. Otherwise the
 * setting is forced back off and the user gets a toast or the premium screen. Turning one off
 * while an access code is required keeps it on and shows the access-code dialog with a request
 * number. Kinds 1 and 3 launch an outside activity and then reset their switch.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import app.logging.Logger;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import app.blocker.chat.BlockAdultFragment;
import app.blocker.chat.BlockAppOrWebFragment;
import app.blocker.chat2.AppUtils;
import io.dalberia.blockes.R;
import io.dalberia.blockes.utils.BlockerXAppSharePref;
// Handles the settings switches of a fragment; kind selects which switch this listener serves.
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * This chooses the case in onCheckedChanged; any value outside 0 to 5 reaches the default
     * branch and throws.
     */
    public final int kind;
    /**
     * The target must be the fragment type its kind expects, or the cast fails when the switch
     * first changes.
     */
    public final Object target;

    public SettingsToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // Kind 0, new installed apps: turning on needs both the subscription flag and the
                // access-code flag from the shared preference singleton.
                if (isChecked) {
                    if (BlockerXAppSharePref.INSTANCE.getSUB_STATUS()) {
                        if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                            // Parent mode only adds an analytics event;
                            // toggleNewInstalledApp(true) runs either way.
                            if (BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_PARENT() == true) {
                                AppUtils.INSTANCE.logEvent("ParentNewInstallAppSwitchOnClick");
                            }
                            ((BlockAdultFragment) target).toggleNewInstalledApp(true);
                        } else {
                            ((BlockAdultFragment) target).toggleNewInstalledApp(false);
                            // The toast and premium screen are only shown while getContext() returns a
                            // context; the switch is already reset either way.
                            if (((BlockAdultFragment) target).getContext() != null) {
                                Context context = ((BlockAdultFragment) target).getContext();
                                Context toastContext;
                                // getContext is called a second time. If that call returns null,
                                // the application context is used for the toast instead.
                                if (context != null) {
                                    toastContext = context;
                                } else {
                                    toastContext = BlockerApplication.context();
                                }
                                Toast.makeText(toastContext, R.string.turn_on_password_protection_first, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        ((BlockAdultFragment) target).toggleNewInstalledApp(false);
                        // A free user gets the setting forced off first. The event log and the
                        // premium screen follow only while getContext is non-null, so a detached
                        // fragment is still reset.
                        if (((BlockAdultFragment) target).getContext() != null) {
                            AppUtils.INSTANCE.logEvent("BlockAdultContentFragment.free_user_try_new_installed_app_on");
                            ((BlockAdultFragment) target).openPremiumActivity();
                        }
                    }
                } else {
                    // Turning off under access-code protection keeps the setting at true and shows
                    // the access-code dialog with request 9. Without protection, the setting is
                    // turned off directly.
                    if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                        ((BlockAdultFragment) target).toggleNewInstalledApp(true);
                        BlockAdultFragment.showAccessCodeDialog((BlockAdultFragment) target, 9);
                    } else {
                        ((BlockAdultFragment) target).toggleNewInstalledApp(false);
                    }
                }
                break;
            case 1:
                // Kind 1: checking logs an event and opens a chooser to send plain text, with
                // subject and body taken from string resources.
                if (isChecked) {
                    AppUtils.INSTANCE.logEvent("BockAdultContentFragment.blockerx_chrome_switch_click");
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, ((BlockAdultFragment) target).getString(R.string.blockerx_chrome_card_title));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, ((BlockAdultFragment) target).getString(R.string.blockerx_chrome_mail_message));
                    ((BlockAdultFragment) target).startActivity(Intent.createChooser(emailIntent, "Share via"));
                }
                // This runs after every change, checked or not. The switch and its listener are
                // passed to updateSwitchState with false, so the share never leaves the switch
                // recorded as on.
                AppUtils.INSTANCE.updateSwitchState(((BlockAdultFragment) target).chromeExtensionSwitch, ((BlockAdultFragment) target).chromeExtensionListener, false);
                break;
            case 2:
                // Kind 2 follows kind 0 for togglePreventService, without the analytics events,
                // and opens the access-code dialog with request 3.
                if (isChecked) {
                    if (BlockerXAppSharePref.INSTANCE.getSUB_STATUS()) {
                        if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                            ((BlockAdultFragment) target).togglePreventService(true);
                        } else {
                            ((BlockAdultFragment) target).togglePreventService(false);
                            if (((BlockAdultFragment) target).getContext() != null) {
                                // There is no application-context fallback here; the toast is
                                // built only inside the non-null getContext check, and its text is
                                // resolved through getString.
                                Toast toast = Toast.makeText(((BlockAdultFragment) target).getContext(), ((BlockAdultFragment) target).getString(R.string.turn_on_password_protection_first), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    } else {
                        ((BlockAdultFragment) target).togglePreventService(false);
                        // Without a subscription the setting is forced off, and the premium screen
                        // opens only while a context exists.
                        if (((BlockAdultFragment) target).getContext() != null) {
                            ((BlockAdultFragment) target).openPremiumActivity();
                        }
                    }
                } else {
                    if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                        ((BlockAdultFragment) target).togglePreventService(true);
                        BlockAdultFragment.showAccessCodeDialog((BlockAdultFragment) target, 3);
                    } else {
                        ((BlockAdultFragment) target).togglePreventService(false);
                    }
                }
                break;
            case 3:
                // Kind 3: checking opens a store listing through the market scheme. When no
                // activity handles that scheme, the ActivityNotFoundException is caught and the
                // same listing opens as a web URL.
                if (isChecked) {
                    AppUtils.INSTANCE.logEvent("BockAdultContentFragment.socialX_switch_click");
                    try {
                        ((BlockAdultFragment) target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=io.dalberia.socialx")));
                    } catch (ActivityNotFoundException anfe) {
                        ((BlockAdultFragment) target).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=io.dalberia.socialx")));
                    }
                }
                // This is the same reset as kind 1, using the second link switch and its own
                // listener.
                AppUtils.INSTANCE.updateSwitchState(((BlockAdultFragment) target).socialXSwitch, ((BlockAdultFragment) target).socialXListener, false);
                break;
            case 4:
                // Kind 4, VPN: turning on needs only the subscription flag, not access-code
                // protection. A subscribed parent install logs an extra event.
                if (isChecked) {
                    if (BlockerXAppSharePref.INSTANCE.getSUB_STATUS()) {
                        if (BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_PARENT() == true) {
                            AppUtils.INSTANCE.logEvent("ParentVpnSwitchOnClick");
                        }
                        ((BlockAdultFragment) target).toggleVpn(true);
                    } else {
                        ((BlockAdultFragment) target).toggleVpn(false);
                        if (((BlockAdultFragment) target).getContext() != null) {
                            AppUtils.INSTANCE.logEvent("BockAdultContentFragment.free_user_try_vpn_on");
                            ((BlockAdultFragment) target).openPremiumActivity();
                        }
                    }
                } else {
                    // Turning off under access-code protection keeps the VPN setting on and shows
                    // the dialog with request 11.
                    if (BlockerXAppSharePref.INSTANCE.getASK_ACCESS_CODE()) {
                        ((BlockAdultFragment) target).toggleVpn(true);
                        BlockAdultFragment.showAccessCodeDialog((BlockAdultFragment) target, 11);
                    } else {
                        ((BlockAdultFragment) target).toggleVpn(false);
                    }
                }
                break;
            case 5:
                // Kind 5 checks the subscription before isChecked. Unsubscribed users get sync set
                // false whatever the switch says, and refreshSyncState then runs while a context
                // exists.
                if (BlockerXAppSharePref.INSTANCE.getSUB_STATUS()) {
                    if (isChecked == true) {
                        // Turning sync on also needs a non-null pending package name from
                        // AppUtils. Without one, sync stays false, a sign-in toast appears, and
                        // signInButton is clicked programmatically, which runs its click listener.
                        if (AppUtils.INSTANCE.getPendingPackageName() != null) {
                            Logger.verbose("syncData-setSyncDataSwitch-initSyncDataSwitch ==>> insertPackageName 001122==>>");
                            ((BlockAppOrWebFragment) target).setSyncData(true);
                        } else {
                            ((BlockAppOrWebFragment) target).setSyncData(false);
                            Context context = ((BlockAppOrWebFragment) target).getContext();
                            // This is the same null-context fallback as kind 0, written inline.
                            Toast.makeText(context == null ? BlockerApplication.context() : context, R.string.sign_in_required, Toast.LENGTH_SHORT).show();
                            ImageButton signInButton = ((BlockAppOrWebFragment) target).signInButton;
                            if (signInButton != null) {
                                signInButton.performClick();
                            } else {
                                // A missing signInButton throws only after sync has been set false
                                // and the toast shown.
                                throw new NullPointerException();
                            }
                        }
                    } else {
                        ((BlockAppOrWebFragment) target).setSyncData(false);
                    }
                } else {
                    ((BlockAppOrWebFragment) target).setSyncData(false);
                    if (((BlockAppOrWebFragment) target).getContext() != null) {
                        BlockAppOrWebFragment.refreshSyncState((BlockAppOrWebFragment) target);
                    }
                }
                break;
            default:
                // Any kind outside 0 to 5 lands here; throwing null raises NullPointerException.
                throw null;
        }
    }
}
