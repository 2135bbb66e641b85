/*
 * Click handler for the PC sign-up screen: the action code selects between submitting sign-in,
 * toggling between sign-in and sign-up layouts, and opening the forgot-PIN dialog. Every branch
 * casts the stored activity to PcSignUpActivity and reads its view fields directly, so those
 * fields must be bound before any click arrives or the Kotlin null checks throw. The submit path
 * validates the form, stores the trimmed email and PIN on the activity, starts the loading state
 * and calls a Firebase callable function whose success and failure listeners feed one
 * PcSignUpResultHandler.
 */
package unnamed;

import com.google.firebase.functions.FirebaseFunctions;
import kotlin.text.StringsKt;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import io.dalberia.blockes.R;
import io.dalberia.blockes.activities.PcSignUpActivity;

import java.util.HashMap;

import app.client.core.dialogs.ForgotPinDialog;
import app.listeners.PcSignUpRegisterAction;
import app.listeners.PcSignUpResultHandler;
import app.blocker.chat2.AppUtils;
import app.blocker.chat2.NetworkChangeReceiver;

public final class PcSignUpClickListener implements View.OnClickListener {
    /**
     * 0 submits sign-in, 1 toggles the form mode, 2 opens the forgot-PIN dialog; any other value
     * throws in onClick.
     */
    public final int action;
    public final Object activity;

    /**
     * The activity is stored as Object and cast on every click, so passing anything other than a
     * PcSignUpActivity fails with ClassCastException at click time, not at construction.
     */
    public PcSignUpClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Sign-in mode is applied before the network check, so the layout switches even
                // when the request is then refused for lack of a connection.
                PcSignUpActivity.showSignInMode((PcSignUpActivity) this.activity);
                if (NetworkChangeReceiver.isNetworkConnected()) {
                    PcSignUpActivity pcSignUpActivity = (PcSignUpActivity) this.activity;
                    TextInputLayout textInputLayout = pcSignUpActivity.emailLayout;
                    // Each read of a layout field re-checks it for null and throws
                    // NullPointerException through Intrinsics if the activity has not bound it.
                    if (textInputLayout == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    EditText emailEditText = textInputLayout.getEditText();
                    // The PIN starts empty so that a missing PIN EditText falls through to the
                    // empty-PIN error below.
                    String pin = "";
                    String email;
                    // A missing EditText gives an empty email, which then fails validation instead
                    // of throwing.
                    if (emailEditText != null) {
                        TextInputLayout textInputLayout2 = pcSignUpActivity.emailLayout;
                        if (textInputLayout2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        EditText editText = textInputLayout2.getEditText();
                        if (editText == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(editText, "edtEmail!!.editText!!");
                        // String.trim drops the same leading and trailing characters (<= ' ')
                        email = editText.getText().toString().trim();
                    } else {
                        email = "";
                    }
                    TextInputLayout textInputLayout3 = pcSignUpActivity.pinLayout;
                    if (textInputLayout3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (textInputLayout3.getEditText() != null) {
                        TextInputLayout textInputLayout4 = pcSignUpActivity.pinLayout;
                        if (textInputLayout4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        EditText editText2 = textInputLayout4.getEditText();
                        if (editText2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(editText2, "edtPin!!.editText!!");
                        pin = editText2.getText().toString().trim();
                    }
                    boolean emailValid;
                    // Email and PIN are both validated before either result is used, so both error
                    // messages can show after one click.
                    if (AppUtils.isValidEmail(email)) {
                        TextInputLayout emailLayout = pcSignUpActivity.emailLayout;
                        if (emailLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        emailLayout.setErrorEnabled(false);
                        emailValid = true;
                    } else {
                        TextInputLayout emailLayout2 = pcSignUpActivity.emailLayout;
                        if (emailLayout2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // On an invalid email the error is enabled first and then the message is
                        // set; on a valid email only the error flag is cleared, which also hides a
                        // message left from an earlier click.
                        emailLayout2.setErrorEnabled(true);
                        TextInputLayout emailLayout3 = pcSignUpActivity.emailLayout;
                        if (emailLayout3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        emailLayout3.setError(pcSignUpActivity.getString(R.string.fui_invalid_email_address));
                        emailValid = false;
                    }
                    boolean pinValid;
                    // The only PIN check here is that the trimmed text is not empty; for example "
                    // " trims to "" and is rejected, while "12" passes. Both PIN layouts get the
                    // error state, but only the first gets the message text.
                    if (pin.length() != 0) {
                        TextInputLayout pinLayout = pcSignUpActivity.pinLayout;
                        if (pinLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // A valid PIN clears errors on both the PIN and repeat-PIN layouts,
                        // undoing the state set by a previous failed click.
                        pinLayout.setErrorEnabled(false);
                        TextInputLayout rePinLayout = pcSignUpActivity.rePinLayout;
                        if (rePinLayout == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        rePinLayout.setErrorEnabled(false);
                        pinValid = true;
                    } else {
                        TextInputLayout pinLayout2 = pcSignUpActivity.pinLayout;
                        if (pinLayout2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        pinLayout2.setErrorEnabled(true);
                        TextInputLayout rePinLayout2 = pcSignUpActivity.rePinLayout;
                        if (rePinLayout2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        rePinLayout2.setErrorEnabled(true);
                        TextInputLayout pinLayout3 = pcSignUpActivity.pinLayout;
                        if (pinLayout3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        pinLayout3.setError(pcSignUpActivity.getString(R.string.enter_six_digit_pin));
                        pinValid = false;
                    }
                    // The request goes out only when both checks pass and both EditTexts still
                    // exist; otherwise the click ends with the errors shown and no loading state.
                    if (emailValid && pinValid) {
                        TextInputLayout textInputLayout5 = pcSignUpActivity.emailLayout;
                        if (textInputLayout5 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Both EditTexts are read again here rather than reusing email and pin, so
                        // the saved values come from the fields as they are at this point.
                        if (textInputLayout5.getEditText() != null) {
                            TextInputLayout textInputLayout6 = pcSignUpActivity.pinLayout;
                            if (textInputLayout6 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            if (textInputLayout6.getEditText() != null) {
                                TextInputLayout textInputLayout7 = pcSignUpActivity.emailLayout;
                                if (textInputLayout7 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                EditText editText3 = textInputLayout7.getEditText();
                                if (editText3 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.checkNotNullExpressionValue(editText3, "edtEmail!!.editText!!");
                                // The saved values are trimmed, as the values that passed
                                // validation were.
                                pcSignUpActivity.savedEmail = editText3.getText().toString().trim();
                                TextInputLayout textInputLayout8 = pcSignUpActivity.pinLayout;
                                if (textInputLayout8 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                EditText editText4 = textInputLayout8.getEditText();
                                if (editText4 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.checkNotNullExpressionValue(editText4, "edtPin!!.editText!!");
                                pcSignUpActivity.savedPin = editText4.getText().toString().trim();
                                // Loading state is set on the login button with code 0 before the
                                // call; this branch itself does not clear it.
                                pcSignUpActivity.setLoading(0, pcSignUpActivity.loginButton);
                                // The register action is not invoked here; it is only passed into
                                // the result handler along with the activity.
                                PcSignUpRegisterAction pcSignUpRegisterAction = new PcSignUpRegisterAction(pcSignUpActivity);
                                HashMap hashMap = new HashMap<>();
                                hashMap.put("email", pcSignUpActivity.savedEmail);
                                // The callable gets the trimmed email and role "1"; the PIN is
                                // saved but not sent in this payload.
                                hashMap.put("role", "1");
                                PcSignUpResultHandler resultHandler = new PcSignUpResultHandler(pcSignUpActivity, pcSignUpRegisterAction);
                                // The callable takes the map as its data; the Task completes
                                // asynchronously, so onClick returns before any result arrives.
                                Task task = FirebaseFunctions.getInstance().getHttpsCallable("firebaseLoginVerification").call(hashMap);
                                HttpsResultListener successListener = new HttpsResultListener<>(2, resultHandler);
                                // Success and failure listeners share one result handler and run
                                // on the main thread.
                                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                                FailureListener failureListener = new FailureListener(21, resultHandler);
                                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
                            }
                        }
                    }
                } else {
                    // With no connection only the alert shows; no field is read or validated.
                    NetworkChangeReceiver.showNoInternetAlert();
                }
                break;
            case 1:
                // The mode is read from the create-account button's label: a case-insensitive
                // match with the create_account string switches the form to sign-up, and any other
                // label switches back to sign-in. For example, if that string reads "Create
                // account", a label "CREATE ACCOUNT" still matches.
                Button button = ((PcSignUpActivity) this.activity).createAccountButton;
                if (button == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (StringsKt.equals(button.getText().toString(), ((PcSignUpActivity) this.activity).getString(R.string.create_account), true)) {
                    PcSignUpActivity pcSignUpActivity = (PcSignUpActivity) this.activity;
                    TextView titleView = pcSignUpActivity.titleView;
                    // Views are updated one at a time as each null check passes, so a missing
                    // later view throws after the earlier ones have already changed.
                    if (titleView != null) {
                        titleView.setText(pcSignUpActivity.getResources().getString(R.string.sign_up));
                        TextView titleMessageView = pcSignUpActivity.titleMessageView;
                        if (titleMessageView != null) {
                            titleMessageView.setText(pcSignUpActivity.getString(R.string.with_new_blockerx_account));
                            Button createAccountButton = pcSignUpActivity.createAccountButton;
                            if (createAccountButton != null) {
                                // After this label change the next click compares against the new
                                // text; unless it also matches create_account, that click returns
                                // the form to sign-in mode.
                                createAccountButton.setText(pcSignUpActivity.getString(R.string.alredy_have_account));
                                TextInputLayout rePinLayout = pcSignUpActivity.rePinLayout;
                                if (rePinLayout != null) {
                                    // In sign-up mode the repeat-PIN field and sign-up button
                                    // appear, and forgot-PIN and login are hidden.
                                    rePinLayout.setVisibility(View.VISIBLE);
                                    Button signUpButton = pcSignUpActivity.signUpButton;
                                    if (signUpButton != null) {
                                        signUpButton.setVisibility(View.VISIBLE);
                                        Button forgotPinButton = pcSignUpActivity.forgotPinButton;
                                        if (forgotPinButton != null) {
                                            forgotPinButton.setVisibility(View.GONE);
                                            Button loginButton = pcSignUpActivity.loginButton;
                                            if (loginButton != null) {
                                                loginButton.setVisibility(View.GONE);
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
                    PcSignUpActivity.showSignInMode((PcSignUpActivity) this.activity);
                }
                break;
            case 2:
                // A new dialog is built on the activity on each click and shown at once.
                new ForgotPinDialog((PcSignUpActivity) this.activity).show();
                break;
            default:
                // An action code outside 0 to 2 throws NullPointerException through throw null.
                throw null;
        }
    }
}
