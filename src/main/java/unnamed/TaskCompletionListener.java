/*
 * Completion callback shared by several flows, choosing its work by kind and casting the owner to
 * match. Kind 0 closes the feedback screen, kind 1 finishes a PIN change, kind 2 calls a callback
 * with true, and kind 3 notifies a referral handler. Only kind 1 checks whether the task
 * succeeded; the others act on any completion. After a successful PIN change, the trimmed new PIN
 * is stored and saved, then a pcResetPin cloud function is called, with its result listeners on
 * the main thread. A null task fails a Kotlin parameter check for kinds 0, 1 and 3, and any kind
 * above 3 throws a NullPointerException.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import com.google.firebase.functions.FirebaseFunctions;
import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskExecutors;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.RatingActivity;
import io.dalberia.blockes.utils.BlockerXAppSharePref;

import app.billing.ui.RedeemHistorySuccessListener;
import app.billing.ui.ReferUserHandler;
import app.main.core.dialogs.ChangePinDialog;
import app.main.core.dialogs.ChangePinHost;
import app.main.core.dialogs.ChangePinSuccessListener;
import app.listeners.FeedbackSubmitListener;
import app.blocker.chat2.AppUtils;

import java.util.HashMap;

public final class TaskCompletionListener<TResult> implements OnCompleteListener<Void> {
    public final int kind;
    /**
     * Its type depends on kind: FeedbackSubmitListener for 0, ChangePinHost for 1, a Function1 for
     * 2 and RedeemHistorySuccessListener for 3. A mismatch fails with ClassCastException.
     */
    public final Object owner;

    @Override // OnCompleteListener
    public final void onComplete(Task<Void> task) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        if (task == null) {
                            Intrinsics.checkNotNullParameter(null, "it");
                            throw null;
                        }
                        // Kind 3 reaches the referral handler through the owner's state. If no
                        // handler is set, the completion is ignored.
                        ReferUserHandler referUserHandler = ((RedeemHistorySuccessListener) this.owner).state.referUserHandler;
                        if (referUserHandler != null) {
                            referUserHandler.onReferSuccess();
                            return;
                        }
                        return;
                    }
                    throw null;
                } else {
                    // Kind 2 passes true even when the task failed, and a null owner is skipped.
                    Function1 callback = (Function1) this.owner;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                }
            } else if (task == null) {
                Intrinsics.checkNotNullParameter(null, "task");
                throw null;
            } else if (task.isSuccessful()) {
                // On the success path the PIN is read from the re-entered PIN field, and each
                // missing layout or EditText throws a NullPointerException.
                Logger.verbose("Password updated");
                BlockerXAppSharePref blockerXAppSharePref = BlockerXAppSharePref.INSTANCE;
                TextInputLayout textInputLayout = ((ChangePinHost) this.owner).changePinDialog.newRePinLayout;
                if (textInputLayout != null) {
                    EditText editText = textInputLayout.getEditText();
                    if (editText != null) {
                        Intrinsics.checkNotNullExpressionValue(editText, "edtNewRePin!!.editText!!");
                        String newPin = editText.getText().toString();
                        // trim surrounding whitespace
                        int length = newPin.length() - 1;
                        int start = 0;
                        boolean startFound = false;
                        while (start <= length) {
                            boolean isBlank = newPin.charAt(!startFound ? start : length) <= ' ';
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else if (!isBlank) {
                                break;
                            } else {
                                length--;
                            }
                        }
                        // The trimmed PIN is stored through AppUtils.encrypt, not as the typed
                        // text.
                        blockerXAppSharePref.setPC_PINCODE_SECRET(AppUtils.encrypt(newPin.subSequence(start, length + 1).toString()));
                        TextInputLayout textInputLayout2 = ((ChangePinHost) this.owner).changePinDialog.newRePinLayout;
                        if (textInputLayout2 != null) {
                            EditText editText2 = textInputLayout2.getEditText();
                            if (editText2 != null) {
                                Intrinsics.checkNotNullExpressionValue(editText2, "edtNewRePin!!.editText!!");
                                // The same field is read and trimmed again for the credentials
                                // save, which pairs it with the stored email after decrypting it.
                                String newPin2 = editText2.getText().toString();
                                // trim surrounding whitespace
                                int length2 = newPin2.length() - 1;
                                int start2 = 0;
                                boolean startFound2 = false;
                                while (start2 <= length2) {
                                    boolean isBlank2 = newPin2.charAt(!startFound2 ? start2 : length2) <= ' ';
                                    if (!startFound2) {
                                        if (!isBlank2) {
                                            startFound2 = true;
                                        } else {
                                            start2++;
                                        }
                                    } else if (!isBlank2) {
                                        break;
                                    } else {
                                        length2--;
                                    }
                                }
                                AppUtils.savePcCredentials(newPin2.subSequence(start2, length2 + 1).toString(), AppUtils.decrypt(BlockerXAppSharePref.INSTANCE.getPC_USERMAIL_SECRET()));
                                try {
                                    // A failure to show the toast is printed and reported, but it
                                    // does not stop the reset call below.
                                    Toast.makeText(BlockerApplication.context(), R.string.pin_updated_init_mail, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                                ChangePinDialog changePinDialog = ((ChangePinHost) this.owner).changePinDialog;
                                // A null dialog throws a NullPointerException here, before the
                                // cloud call is made.
                                if (changePinDialog == null) {
                                    throw null;
                                }
                                HashMap hashMap = new HashMap();
                                // The function receives only the decrypted stored email, under the
                                // key userEmail.
                                hashMap.put("userEmail", AppUtils.decrypt(BlockerXAppSharePref.INSTANCE.getPC_USERMAIL_SECRET()));
                                // call the "pcResetPin" function
                                Task callTask = FirebaseFunctions.getInstance().getHttpsCallable("pcResetPin").call(hashMap);
                                // Both result listeners hold the dialog and run on the main
                                // thread. A failure goes to FailureListener with kind 4.
                                callTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ChangePinSuccessListener<>(changePinDialog));
                                callTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new FailureListener(4, changePinDialog));
                                return;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            } else {
                // A failed update stores nothing. Exceptions from hiding the loader or showing the
                // toast are printed and reported, not thrown.
                Logger.verbose("Error password not updated");
                try {
                    // On failure the loader is hidden before the failure toast is shown.
                    ChangePinDialog.setLoading(((ChangePinHost) this.owner).changePinDialog, View.GONE);
                    Toast.makeText(BlockerApplication.context(), R.string.toast_failed, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        } else if (task == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        } else {
            // Kind 0 runs on any completion, successful or not. It passes 8 (View.GONE) to hide
            // the loading state, then hides the progress bar, records that feedback was given and
            // finishes the activity's affinity.
            RatingActivity.setLoading(((FeedbackSubmitListener) this.owner).activity, 8);
            ProgressBar progressBar = ((FeedbackSubmitListener) this.owner).activity.progressBar;
            // A null progress bar throws a NullPointerException before the feedback flag is set,
            // so the flag stays unchanged.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                BlockerXAppSharePref.INSTANCE.setFEEDBACK_GIVEN(true);
                ((FeedbackSubmitListener) this.owner).activity.finishAffinity();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public TaskCompletionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
