/*
 * Click handler for a settings screen, whose action is chosen by kind. Kinds 0 and 1 open the
 * terms-of-usage and privacy-policy pages, kind 2 stores the screen checkbox's state as the
 * one-time status, and kind 3 starts sign-in only when that checkbox is ticked. A link opens
 * through a plain VIEW intent when the default browser package matches a fixed name. Otherwise it
 * opens in the in-app WebActivity with the address in the "web" extra, and an event is logged only
 * on that path. Any other kind throws a NullPointerException.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.SettingActivity;
import io.dalberia.blockes.activities.WebActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

import app.blocker.chat2.AppUtils;

public final class SettingLinkClickListener implements View.OnClickListener {
    /**
     * Held as Object and cast to SettingActivity at each use, so any other type makes onClick fail
     * with ClassCastException.
     */
    public final Object activity;
    public final int kind;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        // In kind 3, a null checkbox throws a NullPointerException. An unticked
                        // box also clears the stored one-time status, as kind 2 does, before the
                        // short toast is shown.
                        CheckBox checkBox = ((SettingActivity) this.activity).checkBox;
                        if (checkBox != null) {
                            if (checkBox.isChecked()) {
                                AppUtils.INSTANCE.logEvent("SettingActivityOpen.signInButtonClickFroRedeem");
                                SettingActivity settingActivity = (SettingActivity) this.activity;
                                if (settingActivity != null) {
                                    AppUtils.INSTANCE.launchGoogleSignIn(settingActivity, 1000);
                                } else {
                                    throw null;
                                }
                            } else {
                                BlockerXAppSharePref.INSTANCE.setONE_TIME_STATUS(false);
                                Toast.makeText((SettingActivity) this.activity, R.string.setting_screen_enable_checkbox, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        throw null;
                    }
                } else {
                    // Kind 2 copies the checkbox into the stored one-time status. Ticked sets it
                    // true and logs the enable. Unticked sets it false and shows a short toast.
                    CheckBox checkBox = ((SettingActivity) this.activity).checkBox;
                    if (checkBox != null) {
                        if (checkBox.isChecked()) {
                            BlockerXAppSharePref.INSTANCE.setONE_TIME_STATUS(true);
                            AppUtils.INSTANCE.logOneTimeEnabled();
                        } else {
                            BlockerXAppSharePref.INSTANCE.setONE_TIME_STATUS(false);
                            Toast.makeText((SettingActivity) this.activity, R.string.setting_screen_enable_checkbox, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else if (StringsKt.equals(AppUtils.getDefaultBrowserPackage((SettingActivity) this.activity), "chrome", true)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.app.example/privacy-policy/"));
                ((SettingActivity) this.activity).startActivity(intent);
            } else {
                AppUtils.INSTANCE.logEvent("SettingActivity.policy_click");
                Intent intent = new Intent((SettingActivity) this.activity, WebActivity.class);
                intent.putExtra("web", "https://www.app.example/privacy-policy/");
                ((SettingActivity) this.activity).startActivity(intent);
            }
        } else if (StringsKt.equals(AppUtils.getDefaultBrowserPackage((SettingActivity) this.activity), "chrome", true)) {
            // Kind 0 makes the same choice as kind 1, but for the terms page and with its own
            // event name.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.app.example/terms-of-usage/"));
            ((SettingActivity) this.activity).startActivity(intent);
        } else {
            AppUtils.INSTANCE.logEvent("SettingActivity.terms_of_usage_click");
            Intent intent = new Intent((SettingActivity) this.activity, WebActivity.class);
            intent.putExtra("web", "https://www.app.example/terms-of-usage/");
            ((SettingActivity) this.activity).startActivity(intent);
        }
    }

    public SettingLinkClickListener(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
