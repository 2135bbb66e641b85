package unnamed;

import app.blocker.chat.BlockAdultFragment;
import app.blocker.core.fragments.BlockAdultPresenter;

/**
 * One-argument callback taking an index. Both modes forward the position to handleSwitchOff,
 * directly or through the presenter's fragment.
 */
public final class IndexLambda extends z0.o.c.g implements z0.o.b.l<Integer, z0.j> {
    public final int mode;
    public final Object owner;

    public IndexLambda(int idx, Object receiver) {
        super(1);
        this.mode = idx;
        this.owner = receiver;
    }

    @Override
    public final Object e(Object obj) {
        switch (this.mode) {
            case 0:
                // obj must be a Number. Null or another type throws before handleSwitchOff runs.
                int position = ((Number) obj).intValue();
                BlockAdultFragment blockAdultFragment = (BlockAdultFragment) this.owner;
                blockAdultFragment.handleSwitchOff(position);
                return z0.j.a;
            case 1:
                position = ((Number) obj).intValue();
                BlockAdultPresenter blockAdultPresenter = (BlockAdultPresenter) this.owner;
                blockAdultPresenter.fragment.handleSwitchOff(position);
                return z0.j.a;
            // Any mode other than 0 or 1 throws.
            default:
                throw null;
        }
    }
}
