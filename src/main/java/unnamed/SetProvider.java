/*
 * Zero-argument callback that returns the Set given at construction; indexes 0 and 1 behave the
 * same, any other index throws NullPointerException, and a held object that is not a Set throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import java.util.Set;

public final class SetProvider extends Lambda implements Function0 {
    public final int index;
    public final Object set;

    public SetProvider(int index, Object set) {
        super(0);
        this.index = index;
        this.set = set;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (Set) this.set;
            case 1:
                return (Set) this.set;
            default:
                throw null;
        }
    }
}
