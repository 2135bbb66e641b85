package unnamed;

import java.util.Set;

/**
 * Zero-argument supplier that returns the wrapped set for both valid indices; the stored object
 * must be a Set.
 */
public final class SetProvider extends z0.o.c.g implements z0.o.b.a {
    public final int index;
    public final Object set;

    public SetProvider(int index, Object obj) {
        super(0);
        this.index = index;
        this.set = obj;
    }

    @Override
    public final Object a() {
        switch (this.index) {
            case 0:
                return (Set) this.set;
            case 1:
                return (Set) this.set;
            // Any other index throws.
            default:
                throw null;
        }
    }
}
