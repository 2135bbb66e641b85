/*
 * Task success listener for Void results whose effect is picked by an integer action fixed at
 * construction; target holds whatever that action works on. Action 0 finishes password setup: it
 * clears the pending password values in AppUtils, hides the SetPinDialog loading view, dismisses
 * the dialog and shows the password_set_successfully toast. Action 1 invokes an earn-coin callback
 * with true. Action 2 calls onComplete on a redeem-history owner chain. Actions 3 to 7 invoke
 * target as a Boolean callback with true when it is non-null.
 */
package unnamed;

import io.dalberia.blockes.BlockerApplication;
import android.view.View;
import android.widget.Toast;

import io.dalberia.blockes.R;

import com.google.android.gms.tasks.OnSuccessListener;

import app.blocker.chat2.AppUtils;
import app.blocker.chat2.EarnCoinListener;
import app.blocker.chat2.RedeemHistoryListener;
import app.accesscode.dialog.CurrentUserListener;
import app.accesscode.dialog.SetPinDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionSuccessListener<TResult> implements OnSuccessListener<Void> {
    public final int action;
    public final Object target;

    public ActionSuccessListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Void result) {
        // target must match the action: a CurrentUserListener for 0, an EarnCoinListener for 1, a
        // RedeemHistoryListener for 2, and a Function1 or null for 3 to 7. A mismatch fails with
        // ClassCastException.
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    switch (action) {
                        case 3:
                            if (this.target != null) {
                                ((Function1<Boolean, Unit>) this.target).invoke(Boolean.TRUE);
                            }
                            return;
                        case 4:
                            if (this.target != null) {
                                ((Function1<Boolean, Unit>) this.target).invoke(Boolean.TRUE);
                            }
                            return;
                        case 5:
                            if (this.target != null) {
                                ((Function1<Boolean, Unit>) this.target).invoke(Boolean.TRUE);
                            }
                            return;
                        case 6:
                            if (this.target != null) {
                                ((Function1<Boolean, Unit>) this.target).invoke(Boolean.TRUE);
                            }
                            return;
                        case 7:
                            if (this.target != null) {
                                ((Function1<Boolean, Unit>) this.target).invoke(Boolean.TRUE);
                            }
                            return;
                        default:
                            // Any action outside 0 to 7 ends here, because throw null raises a
                            // NullPointerException.
                            throw null;
                    }
                } else {
                    ((RedeemHistoryListener) this.target).parent.getParent().getOwner().onComplete();
                }
            } else {
                ((EarnCoinListener) this.target).callback.invoke(Boolean.TRUE);
            }
        } else {
            AppUtils.pendingPassword = null;
            AppUtils.pendingPasswordConfirm = null;
            AppUtils.pendingPasswordExtra = null;
            SetPinDialog.Companion.setLoading(((CurrentUserListener) this.target).getVerifyLambda().getOwner(), View.GONE);
            ((CurrentUserListener) this.target).getVerifyLambda().getOwner().dismiss();
            Toast.makeText(BlockerApplication.context(), R.string.password_set_successfully, Toast.LENGTH_SHORT).show();
        }
    }
}
