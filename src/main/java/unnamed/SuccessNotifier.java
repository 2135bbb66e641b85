/*
 * Task success listener whose work is chosen by an integer action, with target carrying the object
 * that action needs. Action 0 alerts on an access-code dialog with the address the email went to
 * and re-enables its send icon. Action 1 hides a reset dialog's progress and shows a toast. Action
 * 2 records an access-code request with a four-hour expiry and updates a friend-code screen.
 * Actions 3 and 4 call a Boolean callback with true, and 5 sends a referral push notification.
 * Actions 0, 2 and 5, and the toast in 1, catch exceptions, print them and report them to
 * Crashlytics.
 */
package unnamed;

import app.logging.Logger;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnSuccessListener;

import org.joda.time.DateTime;

import io.dalberia.blockes.BlockerApplication;
import io.dalberia.blockes.R;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

import java.util.Map;

import app.blocker.chat2.AppUtils;
import app.blocker.chat2.FriendCodeListener;
import app.accesscode.dialog.AccessCodeDialog;
import app.accesscode.dialog.PcEmailResetDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SuccessNotifier<TResult> implements OnSuccessListener<Object> {
    public final int action;
    public final Object target;

    public SuccessNotifier(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object result) {
        int action = this.action;
        // contextLabel is only the message used by the not-null check on the dialog's context in
        // action 0.
        String contextLabel = "context!!";
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // The click count is read and written back plus one; for example, a stored 2
                    // becomes 3.
                    BlockerXAppSharePref.INSTANCE.setGENERATE_ACCESS_CODE_CLICK_COUNT(BlockerXAppSharePref.INSTANCE.getGENERATE_ACCESS_CODE_CLICK_COUNT() + 1);
                    // The timer start and the expiry each take a fresh now plus four hours, so
                    // they can differ by the milliseconds between the two calls. Both are stored
                    // as epoch milliseconds.
                    DateTime startTime = new DateTime().plusHours(4);
                    Intrinsics.checkExpressionValueIsNotNull(startTime, "stroreTime");
                    BlockerXAppSharePref.INSTANCE.setACCESS_CODE_TIMER_START_TIME(startTime.getMillis());
                    DateTime expireTime = new DateTime().plusHours(4);
                    Intrinsics.checkExpressionValueIsNotNull(expireTime, "DateTime.now().plusHours(4)");
                    BlockerXAppSharePref.INSTANCE.setACCESSCODE_EXPIRE_TIMESTEMP(expireTime.getMillis());
                    // The friend email is decrypted from FRIENDEMAIL_SECRET and placed between two
                    // string resources. toggleProgress with false then resets the progress bar and
                    // the action button.
                    try {
                        ((FriendCodeListener) this.target).host.showTimedMessage(((FriendCodeListener) this.target).statusView, ((FriendCodeListener) this.target).context.getString(R.string.successfully_sent_email_sent_to) + AppUtils.decrypt(BlockerXAppSharePref.INSTANCE.getFRIENDEMAIL_SECRET()) + "\n" + ((FriendCodeListener) this.target).context.getString(R.string.accesscode_expire_in_4_hours));
                        ((FriendCodeListener) this.target).host.toggleProgress(((FriendCodeListener) this.target).progressBar, ((FriendCodeListener) this.target).actionButton, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else if (action == 3) {
                    // A null target is allowed for actions 3 and 4 and is simply skipped; these
                    // branches catch nothing, so a callback's exception propagates.
                    Function1<Boolean, Unit> callback = (Function1<Boolean, Unit>) this.target;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else if (action == 4) {
                    Logger.verbose("updateChatUserNameData==sucess==>>");
                    Function1<Boolean, Unit> callback = (Function1<Boolean, Unit>) this.target;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else if (action == 5) {
                    try {
                        // Nothing is sent when IS_APP_FOR_CHILD is set.
                        if (!BlockerXAppSharePref.INSTANCE.getIS_APP_FOR_CHILD()) {
                            StringBuilder sb = new StringBuilder();
                            // target is a Map. If receiverName is missing, String.valueOf yields
                            // the text null, so the title starts with "null ".
                            sb.append(String.valueOf(((Map) this.target).get("receiverName")));
                            sb.append(" ");
                            sb.append(BlockerApplication.context().getString(R.string.notification_title_refer_earn));
                            String title = sb.toString();
                            String description = BlockerApplication.context().getString(R.string.notification_description_refer_earn_new);
                            Intrinsics.checkExpressionValueIsNotNull(description, "context().getString(R.st\u2026scription_refer_earn_new)");
                            // The notification goes to the token stored as
                            // REFERRAL_SENDER_FCM_TOKEN, with the literal "1" as the last
                            // argument.
                            AppUtils.sendPushNotification(title, description, BlockerXAppSharePref.INSTANCE.getREFERRAL_SENDER_FCM_TOKEN(), "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    // Any action other than 0 to 5 raises a NullPointerException through throw
                    // null.
                    throw null;
                }
            } else {
                ((PcEmailResetDialog) this.target).setProgressVisibility(View.GONE);
                // The progress call above sits outside this try, so a wrong target type propagates
                // as ClassCastException; only failures of the toast are caught.
                try {
                    Toast.makeText(BlockerApplication.context(), R.string.email_sent_successfully, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        } else {
            try {
                // When the dialog has no context the alert is skipped, but the send icon below is
                // still re-enabled.
                if (((AccessCodeDialog) this.target).getContext() != null) {
                    Context context = ((AccessCodeDialog) this.target).getContext();
                    if (context != null) {
                        Intrinsics.checkExpressionValueIsNotNull(context, contextLabel);
                        // The stored PC email is decrypted from PC_USERMAIL_SECRET and passed
                        // through formatEmail before being appended to the message.
                        AppUtils.showAlertDialog(context, ((AccessCodeDialog) this.target).getString(R.string.success), ((AccessCodeDialog) this.target).getString(R.string.email_sent_successfully_to) + AppUtils.formatEmail(AppUtils.decrypt(BlockerXAppSharePref.INSTANCE.getPC_USERMAIL_SECRET())), true, null);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                ImageView imageView = ((AccessCodeDialog) this.target).sendIcon;
                if (imageView != null) {
                    imageView.setEnabled(true);
                    return;
                }
                // A null sendIcon raises a NullPointerException here, which the catch below
                // reports like any other failure.
                Intrinsics.throwNpe();
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
