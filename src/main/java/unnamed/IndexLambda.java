package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.blocker.chat.BlockAdultFragment;
import app.blocker.core.fragments.BlockAdultPresenter;

/**
 * One-argument callback taking an index. Both modes forward the position to handleSwitchOff,
 * directly or through the presenter's fragment.
 */
public final class IndexLambda extends Lambda implements Function1 {
    public final int mode;
    public final Object owner;

    public IndexLambda(int idx, Object receiver) {
        super(1);
        this.mode = idx;
        this.owner = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // obj must be a Number. Null or another type throws before handleSwitchOff runs.
                int position = ((Number) obj).intValue();
                BlockAdultFragment blockAdultFragment = (BlockAdultFragment) this.owner;
                blockAdultFragment.handleSwitchOff(position);
                return Unit.INSTANCE;
            case 1:
                position = ((Number) obj).intValue();
                BlockAdultPresenter blockAdultPresenter = (BlockAdultPresenter) this.owner;
                blockAdultPresenter.fragment.handleSwitchOff(position);
                return Unit.INSTANCE;
            // Any mode other than 0 or 1 throws.
            default:
                throw null;
        }
    }
}
