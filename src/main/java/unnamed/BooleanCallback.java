/*
 * Wraps six Boolean callbacks in one Kotlin function type, picking the action by caseIndex and
 * casting target to the type that case expects. Each case ignores the Boolean's value and returns
 * Unit. Case 0 restarts the app through its listener's finisher, cases 1 to 3 close a dialog or
 * reload chat state, and cases 4 and 5 pass TRUE to another callback whatever value arrived.
 */
package unnamed;

import android.widget.LinearLayout;

import app.tasks.ViewIds;
import app.accesscode.dialog.ChatUserNameHandler;
import app.listeners.RedeemCoinAction;
import app.blocker.chat2.AppUtils;
import app.billing.ui.ChatProfileLoader;
import app.billing.ui.ChatStateHolder;
import app.billing.ui.PaymentMethodSetter;
import app.billing.ui.SubscriptionFlowHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BooleanCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    /**
     * Picks the branch in invoke; the caller must pair it with a target of the matching type, or
     * the cast throws ClassCastException.
     */
    public final int caseIndex;
    public final Object target;

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean value) {
        switch (this.caseIndex) {
            case 0:
                ((RedeemCoinAction) this.target).listener.getFinisher().restartApp();
                return Unit.INSTANCE;
            case 1:
                // Unboxing throws if value is null, but the result is thrown away, so true and
                // false take the same path.
                value.booleanValue();
                // Looks up the popup's main container in the dialog's own view tree and enables it
                // before the dialog is dismissed.
                LinearLayout mainContainer = ((ChatUserNameHandler) this.target).getDialog().getDialog().findViewById(ViewIds.popupMainContainer);
                AppUtils.INSTANCE.setViewEnabled(true, mainContainer);
                ((ChatUserNameHandler) this.target).getDialog().getDialog().dismiss();
                return Unit.INSTANCE;
            case 2:
                value.booleanValue();
                ((ChatProfileLoader) this.target).loadChatUser();
                return Unit.INSTANCE;
            case 3:
                value.booleanValue();
                ((ChatStateHolder) this.target).refresh();
                return Unit.INSTANCE;
            case 4:
                ((PaymentMethodSetter) this.target).callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                value.booleanValue();
                ((SubscriptionFlowHandler) this.target).callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public BooleanCallback(int caseIndex, Object target) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
        this.caseIndex = caseIndex;
        this.target = target;
    }
}
