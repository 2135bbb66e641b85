/*
 * Turns a failed Google Play services task into the reaction that caseId selects, out of
 * thirty-nine. Branches 0 to 8 reset a sign-in, PIN, email or code screen (clear loading,
 * re-enable buttons, show a toast or message), 9 passes TRUE to a callback, and 10 to 13 call
 * onComplete on an object reached from target. Branches 14 to 36 call a Kotlin function held in
 * target with a failure value such as FALSE, null or the current time, and 37 and 38 call
 * onReferSuccess. Many branches also send the exception to Crashlytics.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.PcSignUpActivity;

import app.listeners.PcSignUpRegisterAction;
import app.accesscode.dialog.AccessCodeDialog;
import app.main.core.dialogs.ChangePinDialog;
import app.accesscode.dialog.PcEmailResetDialog;
import app.accesscode.dialog.PinEntryDialog;
import app.accesscode.dialog.FriendEmailListener;
import app.accesscode.dialog.CurrentUserListener;
import app.accesscode.dialog.SendVerificationLambda;
import app.accesscode.dialog.SetPinDialog;
import app.blocker.chat2.CompletionCallback;
import app.blocker.chat2.CoinRedeemSuccessListener;
import app.blocker.chat2.EarnCoinListener;
import app.blocker.chat2.FriendCodeListener;
import app.blocker.chat2.PremiumExpiryListener;
import app.blocker.chat2.RedeemHistoryListener;
import app.billing.ui.CoinRedeemState;
import app.billing.ui.RedeemHistorySuccessListener;
import app.billing.ui.ReferUserHandler;

/**
 * One failure handler shared by many call sites. The constructor's index picks the branch in onFailure,
 * and target must be the object that branch casts to.
 */
public final class FailureListener implements OnFailureListener {
    /**
     * Selects the branch in onFailure; only 0 to 38 have one.
     */
    public final int caseId;
    /**
     * Cast per branch and never checked up front. Branches 14 to 36 treat a null target as no
     * callback and skip it; every other branch dereferences it.
     */
    public final Object target;

    // Each case id is a separate failure callback; target holds that callback's owner.
    @Override
    public final void onFailure(Exception e) {
        switch (caseId) {

            case 0:
                // checkNotNullParameter with a null value throws NullPointerException naming the
                // parameter, so a null e stops here; the same guard opens most cases.
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                // Wrong credentials are shown under the PIN field, an unknown user under the email
                // field, and any other failure only ends loading and is reported.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    PcSignUpActivity pcSignUpActivity = ((PcSignUpRegisterAction) target).activity;
                    // 8 is the value of View.GONE, which later cases pass by name; each of the
                    // three branches makes this call before touching a field.
                    pcSignUpActivity.setLoading(8, pcSignUpActivity.loginButton);
                    TextInputLayout textInputLayout = pcSignUpActivity.pinLayout;
                    // A missing pinLayout raises NullPointerException through throwNpe instead of
                    // skipping the message; nothing in this case catches it.
                    if (textInputLayout == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    textInputLayout.setError(pcSignUpActivity.getString(R.string.fui_error_invalid_password));

                } else if (e instanceof FirebaseAuthInvalidUserException) {
                    // Same loading reset as above, but the message goes on the email field, again
                    // with throwNpe if that layout is missing.
                    PcSignUpActivity pcSignUpActivity = ((PcSignUpRegisterAction) target).activity;
                    pcSignUpActivity.setLoading(8, pcSignUpActivity.loginButton);
                    TextInputLayout textInputLayout = pcSignUpActivity.emailLayout;
                    if (textInputLayout == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // A FirebaseAuthInvalidUserException (no such account, or a disabled one) is
                    // shown on the email field.
                    textInputLayout.setError(pcSignUpActivity.getString(R.string.account_not_found));

                } else {
                    PcSignUpActivity pcSignUpActivity = ((PcSignUpRegisterAction) target).activity;
                    pcSignUpActivity.setLoading(8, pcSignUpActivity.loginButton);
                    // No field error is set for other failures; the user sees only the loading
                    // state end, while the stack trace and Crashlytics get the details.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                return;

            case 1:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                } else {
                    // The try covers the cast, the context lookup and the toast, so a
                    // ClassCastException or UI error is sent to Crashlytics instead of escaping
                    // the listener.
                    try {
                        PinEntryDialog pinEntryDialog = (PinEntryDialog) target;
                        Context context = pinEntryDialog.getContext();
                        // When the dialog has no context, the application context is used, so the
                        // toast is shown either way.
                        if (context == null) {
                            context = BlockerApplication.context();
                        }
                        Toast.makeText(context, R.string.toast_failed, Toast.LENGTH_SHORT).show();
                        // The original failure goes to the app logger as a warning, not to
                        // Crashlytics; only exceptions raised inside this try reach Crashlytics.
                        Logger.warn(e);
                        return;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                        return;
                    }
                }

            case 2:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                } else {
                    // Order matters: the close button is re-enabled and the progress dialog
                    // dismissed before the context check, so the dialog is unblocked even when no
                    // toast can be shown.
                    try {
                        ((FriendEmailListener) target).getOwner().getCloseImage().setEnabled(true);
                        if (((FriendEmailListener) target).getOwner().getProgressDialog() != null) {
                            if (((FriendEmailListener) target).getOwner().getProgressDialog().isShowing()) {
                                ((FriendEmailListener) target).getOwner().getProgressDialog().dismiss();
                            }
                        }
                        // With no context the branch returns without a toast.
                        if (((FriendEmailListener) target).getOwner().getContext() == null) {
                            return;
                        }
                        Context context = ((FriendEmailListener) target).getOwner().getContext();
                        if (context == null) {
                            context = BlockerApplication.context();
                        }
                        // The same successfully_sent_cant_send string is shown by cases 3, 7 and
                        // 8.
                        Toast.makeText(context, R.string.successfully_sent_cant_send, Toast.LENGTH_SHORT).show();
                        return;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                        return;
                    }
                }


            case 3:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                try {
                    // The failure is printed and reported first, so it reaches Crashlytics even if
                    // the cast or view access below throws.
                    e.printStackTrace();
                    Crashlytics.logException(e);


                    ImageView imageView = ((AccessCodeDialog) target).sendButton;
                    // A null sendButton throws NullPointerException, which the outer catch logs.
                    if (imageView == null) throw null;
                    imageView.setEnabled(true);

                    Context context;

                    // The inner catch handles only IllegalStateException; any other exception from
                    // the context lookup or toast falls to the outer catch, which logs it the same
                    // way.
                    try {
                        Fragment dialogFragment = (AccessCodeDialog) target;
                        // A dialog with no context returns here after the send button is
                        // re-enabled, without a toast.
                        if (dialogFragment.getContext() == null) {
                            return;
                        }
                        context = dialogFragment.getContext();
                        if (context == null) {
                            context = BlockerApplication.context();
                        }
                        Toast.makeText(context, R.string.successfully_sent_cant_send, Toast.LENGTH_SHORT).show();
                        return;
                    } catch (IllegalStateException stateException) {
                        stateException.printStackTrace();
                        Crashlytics.logException(stateException);
                        return;
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    return;
                }


            case 4:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                // The exception is printed but not sent to Crashlytics; only a failure of the
                // reset below is.
                e.printStackTrace();
                try {
                    ChangePinDialog.setLoading((ChangePinDialog) target, View.GONE);
                    // The toast uses the application context, so it does not read the dialog's
                    // context.
                    Toast.makeText(BlockerApplication.context(), R.string.toast_failed, Toast.LENGTH_SHORT).show();
                    return;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    return;
                }


            case 5:
                // Cases 5 to 7 only restore the dialog and show a toast; the exception is neither
                // printed nor logged.
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // Hiding the loader brings the send button back for another try.
                SetPinDialog.Companion.setLoading(((CurrentUserListener<?>) target).getVerifyLambda().getOwner(), View.GONE);
                Toast.makeText(BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show();
                return;


            case 6:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // Same reset as case 5, but the owner is read straight from target rather than
                // through getVerifyLambda().
                SetPinDialog.Companion.setLoading(((SendVerificationLambda) target).getOwner(), View.GONE);
                Toast.makeText(BlockerApplication.context(), R.string.something_wrong_try_again, Toast.LENGTH_SHORT).show();
                return;


            case 7:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ((PcEmailResetDialog) target).setButtonVisibility(View.GONE);
                Toast.makeText(BlockerApplication.context(), R.string.successfully_sent_cant_send, Toast.LENGTH_SHORT).show();
                return;


            case 8:
                // e is never read here, so there is no null guard. The message text comes from the
                // listener's own context, toggleProgress receives false with the progress bar and
                // action button, and the try reports a bad cast or a failure in these host calls.
                try {
                    ((FriendCodeListener) target).host.showTimedMessage(((FriendCodeListener) target).statusView, ((FriendCodeListener) target).context.getString(R.string.successfully_sent_cant_send));
                    ((FriendCodeListener) target).host.toggleProgress(((FriendCodeListener) target).progressBar, ((FriendCodeListener) target).actionButton, false);
                    return;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    return;
                }

            case 9:
                // On this failure the callback receives TRUE; the exception is neither printed nor
                // logged.
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ((EarnCoinListener) target).callback.invoke(Boolean.TRUE);
                return;


            case 10:
                // Cases 10 to 13 signal failure only through onComplete, reached through parent,
                // getParent() and getOwner() in case 10, getParent() and getOwner() in 11,
                // getOwner() in 12 and target itself in 13; e is not logged.
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ((RedeemHistoryListener) target).parent.getParent().getOwner().onComplete();
                return;


            case 11:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ((PremiumExpiryListener) target).getParent().getOwner().onComplete();
                return;


            case 12:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ((CoinRedeemSuccessListener) target).getOwner().onComplete();
                return;


            case 13:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ((CompletionCallback) target).onComplete();
                return;


            case 14:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // From here to case 36 target is a Kotlin function that may be null; a null target
                // skips the call, and FALSE is the failure value given to one-argument callbacks.
                // This case does not log e.
                Function1 result = (Function1) target;
                if (result != null) {
                    result.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 15:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                // The callback runs before logging, so an exception it throws propagates and the
                // Crashlytics report below is skipped; case 17 has the same order.
                Function0 result2 = (Function0) target;
                if (result2 != null) {
                    result2.invoke();
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            // Cases 16, 26 to 29, 31 and 34 neither guard nor read e: they only pass FALSE, so
            // even a null exception is accepted.
            case 16:
                Function1 listener = (Function1) target;
                if (listener != null) {
                    listener.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 17:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function0 result4 = (Function0) target;
                if (result4 != null) {
                    result4.invoke();
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 18:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Logger.verbose("getChatUserProfile==fail==>>");
                // This callback gets null rather than FALSE as its failure value.
                Function1 result5 = (Function1) target;
                if (result5 != null) {
                    result5.invoke(null);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 19:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 listener2 = (Function1) target;
                // Instead of a failure flag the callback receives System.currentTimeMillis(), the
                // local clock in milliseconds since the epoch, so the caller still gets a usable
                // timestamp.
                if (listener2 != null) {
                    listener2.invoke(Long.valueOf(System.currentTimeMillis()));
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 20:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function2 callback = (Function2) target;
                if (callback != null) {
                    // Both arguments of the two-argument callback are FALSE, and case 21 does the
                    // same; a null callback is skipped, but the exception is still printed and
                    // reported.
                    Boolean bool = Boolean.FALSE;
                    callback.invoke(bool, bool);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 21:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function2 listener3 = (Function2) target;
                if (listener3 != null) {
                    Boolean bool = Boolean.FALSE;
                    listener3.invoke(bool, bool);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 22:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                // Cases 22, 23, 25, 30, 32, 33, 35 and 36 share one shape: FALSE to the callback
                // if present, then print and report to Crashlytics; case 35 also writes a verbose
                // log line first.
                Function1 result6 = (Function1) target;
                if (result6 != null) {
                    result6.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 23:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 result7 = (Function1) target;
                if (result7 != null) {
                    result7.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 24:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                // Printed only, never sent to Crashlytics, and printed before the callback, which
                // receives null.
                e.printStackTrace();

                Function1 result8 = (Function1) target;
                if (result8 != null) {
                    result8.invoke(null);
                    return;
                }
                return;


            case 25:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 result9 = (Function1) target;
                if (result9 != null) {
                    result9.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 26:
                Function1 result10 = (Function1) target;
                if (result10 != null) {
                    result10.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 27:
                Function1 result11 = (Function1) target;
                if (result11 != null) {
                    result11.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 28:
                Function1 result12 = (Function1) target;
                if (result12 != null) {
                    result12.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 29:
                Function1 result13 = (Function1) target;
                if (result13 != null) {
                    result13.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 30:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 result14 = (Function1) target;
                if (result14 != null) {
                    result14.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 31:
                Function1 result16 = (Function1) target;
                if (result16 != null) {
                    result16.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 32:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 result17 = (Function1) target;
                if (result17 != null) {
                    result17.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 33:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 result18 = (Function1) target;
                if (result18 != null) {
                    result18.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 34:
                Function1 result19 = (Function1) target;
                if (result19 != null) {
                    result19.invoke(Boolean.FALSE);
                    return;
                }
                return;


            case 35:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Logger.verbose("updateChatUserNameData==fail==>>");
                Function1 result20 = (Function1) target;
                if (result20 != null) {
                    result20.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 36:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
                Function1 result21 = (Function1) target;
                if (result21 != null) {
                    result21.invoke(Boolean.FALSE);
                }
                e.printStackTrace();
                Crashlytics.logException(e);
                return;


            case 37:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // Cases 37 and 38 call onReferSuccess on failure, reaching the handler through
                // state in 37 and directly on the CoinRedeemState in 38; a null handler is
                // skipped, a null target is not.
                ReferUserHandler referUserHandler = ((RedeemHistorySuccessListener) target).state.referUserHandler;
                if (referUserHandler != null) {
                    referUserHandler.onReferSuccess();
                    return;
                }
                return;


            case 38:
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                ReferUserHandler referUserHandler2 = ((CoinRedeemState) target).referUserHandler;
                if (referUserHandler2 != null) {
                    referUserHandler2.onReferSuccess();
                    return;
                }
                return;

            default:
                // Any caseId outside 0 to 38 ends here; throw null raises NullPointerException.
                throw null;
        }
    }

    /**
     * index must be 0 to 38, matching a case in onFailure. target must have the type that case casts to, or
     * be null where the case allows it.
     */
    public FailureListener(int index, Object target) {
        // Nothing is checked here; a wrong index or target type shows up only when onFailure runs,
        // as a ClassCastException or the default branch's exception.
        this.caseId = index;
        this.target = target;
    }
}
