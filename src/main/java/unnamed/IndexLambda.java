/*
 * Single-argument callback that turns a switch position into a handleSwitchOff call on
 * BlockAdultFragment. Mode 0 calls it on the owner directly, and mode 1 calls it through the
 * presenter's fragment.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.blocker.chat.BlockAdultFragment;
import app.blocker.core.fragments.BlockAdultPresenter;

public final class IndexLambda extends Lambda implements Function1 {
    public final int mode;
    public final Object owner;

    public IndexLambda(int mode, Object owner) {
        // Arity 1 is passed to the Kotlin Lambda base, matching invoke(Object).
        super(1);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // value must be a Number. Null or another type throws before handleSwitchOff runs.
                int position = ((Number) value).intValue();
                ((BlockAdultFragment) this.owner).handleSwitchOff(position);
                return Unit.INSTANCE;
            // Mode 1 reaches the same fragment method through the presenter, so its fragment field
            // must be set by then. Any mode other than 0 and 1 throws NullPointerException.
            case 1:
                position = ((Number) value).intValue();
                ((BlockAdultPresenter) this.owner).fragment.handleSwitchOff(position);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
