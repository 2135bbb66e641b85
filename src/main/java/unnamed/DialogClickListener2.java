/*
 * Dialog button handler whose mode picks one of two actions, with owner and data holding the
 * objects each action needs. Mode 0 logs a force-update click, dismisses the dialog and opens the
 * URL in data through the update checker's activity. Mode 1 launches the payment screen for the
 * selected plan and may finish the owning activity. Any other mode throws NullPointerException.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

import app.blocker.chat.PurchaseClickListener;
import app.listeners.UpdateDialogPresenter;
import app.blocker.chat2.AppUtils;

import io.dalberia.blockes.activities.ParentAppCompatActivity;
import io.dalberia.blockes.activities.PaymentWebViewActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * In mode 0, owner must be an UpdateDialogPresenter and data a String. In mode 1, owner must
     * be a FragmentActivity and data a PurchaseClickListener.
     */
    public final int mode;
    public final Object owner;
    public final Object data;

    public DialogClickListener2(int mode, Object owner, Object data) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                if (dialog != null) {
                    AppUtils.INSTANCE.logEvent("ForceUpdateAlertOkClick");
                    dialog.dismiss();
                    ParentAppCompatActivity.openUrl(((UpdateDialogPresenter) this.owner).checker.activity, (String) this.data);
                    return;
                }
                // A null dialog in mode 0 fails the parameter check instead of opening the URL.
                Intrinsics.checkNotNullParameter(null, "dialog1");
                throw null;
            case 1:
                // Mode 1 throws if the fragment is detached, before launching. The dialog is not
                // null-checked here. The owner activity is finished only when closeOnCheckout is
                // set.
                FragmentActivity activity = ((PurchaseClickListener) this.data).fragment.getActivity();
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    PaymentWebViewActivity.launch(activity, 1, ((PurchaseClickListener) this.data).fragment.getSelectedPlan(), false, "", "");
                    dialog.dismiss();
                    if (((PurchaseClickListener) this.data).fragment.closeOnCheckout) {
                        ((FragmentActivity) this.owner).finish();
                        return;
                    }
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            default:
                throw null;
        }
    }
}
