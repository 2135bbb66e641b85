/*
 * Handles taps in HelpMeFlotingWidgetActivity, where kind picks the button and target is the
 * activity. Kinds 0 and 1 store a panic duration of 15 or 30 minutes in HELP_ME_SELECTED_TIME,
 * close the widget and open AlertFlotingActivity with the panic alert title and message; kind 3
 * opens the same alert after a custom time passes isCustomTimeValid. Kind 2 opens the custom-time
 * section for subscribers and sends others to SplashScreenActivity, and kind 4 clears the
 * selection and goes back. The chosen minutes persist in BlockerXAppSharePref.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tasks.ViewIds;
import app.blocker.chat2.AppUtils;
import io.dalberia.blockes.BlockerApplication;
import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.AlertFlotingActivity;
import io.dalberia.blockes.activities.HelpMeFlotingWidgetActivity;
import io.dalberia.blockes.activities.SplashScreenActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;
public final class WidgetClickListener implements View.OnClickListener {
    /**
     * Values other than 0 to 4 throw a NullPointerException through throw null in the default
     * case.
     */
    public final int kind;

    /**
     * Cast to HelpMeFlotingWidgetActivity in every branch.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4: {
                // Cancelling clears the stored duration whether it then goes back a section or
                // leaves the activity.
                BlockerXAppSharePref.INSTANCE.setHELP_ME_SELECTED_TIME(0);
                LinearLayout layout = (LinearLayout)((HelpMeFlotingWidgetActivity) this.target).findCachedViewById(ViewIds.llCustomeTime);
                // While the custom-time panel is showing, back returns to section 0 instead of
                // closing the activity.
                if (layout.getVisibility() == View.VISIBLE) {
                    ((HelpMeFlotingWidgetActivity) this.target).showSection(0);
                } else {
                    ((HelpMeFlotingWidgetActivity) this.target).onBackPressed();
                }
                return;
            }
            case 3: {
                AppUtils.INSTANCE.logEvent("help_me_custom_time_submit_click_widget");
                // An invalid custom time stops here with the widget still open; this branch writes
                // no duration itself, so the alert relies on whatever HELP_ME_SELECTED_TIME
                // already holds.
                if (!HelpMeFlotingWidgetActivity.isCustomTimeValid((HelpMeFlotingWidgetActivity) this.target)) {
                    return;
                }
                ((HelpMeFlotingWidgetActivity) this.target).onBackPressed();
                // The application context starts the alert, since the widget activity has just
                // been asked to go back.
                Context context = BlockerApplication.getAppContext();
                Intent intent = new Intent(context, AlertFlotingActivity.class);
                // A non-activity context needs a new task to start an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("alertTitle", ((HelpMeFlotingWidgetActivity) this.target).getString(R.string.panic_button_alert_title_1_new));
                intent.putExtra("alertMessage", ((HelpMeFlotingWidgetActivity) this.target).getString(R.string.panic_button_alert_message_1_new));
                AlertFlotingActivity.getYesNoType();
                intent.putExtra("alertType", 1);
                context.startActivity(intent);
                return;
            }
            case 2: {
                AppUtils.INSTANCE.logEvent("help_me_time_custom_time_click_widget");
                // Custom times are for subscribers only: they switch the widget to the custom-time
                // section, passing View.GONE as the section value.
                if (BlockerXAppSharePref.INSTANCE.getSUB_STATUS()) {
                    HelpMeFlotingWidgetActivity.switchToSection((HelpMeFlotingWidgetActivity) this.target, View.GONE);
                } else {
                    // A non-subscriber sees a premium toast, the app restarts at
                    // SplashScreenActivity in a cleared task, the selection is reset to 0 and the
                    // widget closes.
                    Toast.makeText((HelpMeFlotingWidgetActivity) this.target, R.string.toast_premium, Toast.LENGTH_SHORT).show();
                    Context context = BlockerApplication.getAppContext();
                    Intent intent = new Intent(context, SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    BlockerXAppSharePref.INSTANCE.setHELP_ME_SELECTED_TIME(0);
                    ((HelpMeFlotingWidgetActivity) this.target).onBackPressed();
                }
                return;
            }
            default:
                throw null;
            case 1: {
                AppUtils.INSTANCE.logEvent("help_me_time_2_click_widget");
                // 30 minutes here versus 15 for kind 0; the alert intent is built the same way as
                // in kinds 0 and 3.
                BlockerXAppSharePref.INSTANCE.setHELP_ME_SELECTED_TIME(30);
                ((HelpMeFlotingWidgetActivity) this.target).onBackPressed();
                Context context = BlockerApplication.getAppContext();
                Intent intent = new Intent(context, AlertFlotingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("alertTitle", ((HelpMeFlotingWidgetActivity) this.target).getString(R.string.panic_button_alert_title_1_new));
                intent.putExtra("alertMessage", ((HelpMeFlotingWidgetActivity) this.target).getString(R.string.panic_button_alert_message_1_new));
                AlertFlotingActivity.getYesNoType();
                intent.putExtra("alertType", 1);
                context.startActivity(intent);
                return;
            }
            case 0: 
        }
        // Kind 0 chooses 15 minutes; when DialogClickListener3 later starts the panic timer at
        // 10:00, it computes an end moment of 10:15 from this value.
        AppUtils.INSTANCE.logEvent("help_me_time_1_click_widget");
        BlockerXAppSharePref.INSTANCE.setHELP_ME_SELECTED_TIME(15);
        ((HelpMeFlotingWidgetActivity) this.target).onBackPressed();
        Context context = BlockerApplication.getAppContext();
        Intent intent = new Intent(context, AlertFlotingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("alertTitle", ((HelpMeFlotingWidgetActivity) this.target).getString(R.string.panic_button_alert_title_1_new));
        intent.putExtra("alertMessage", ((HelpMeFlotingWidgetActivity) this.target).getString(R.string.panic_button_alert_message_1_new));
        AlertFlotingActivity.getYesNoType();
        intent.putExtra("alertType", 1);
        context.startActivity(intent);
    }

    public WidgetClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
