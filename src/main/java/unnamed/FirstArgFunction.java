package unnamed;

import a1.a.q0.k;
import z0.m.h;
import z0.o.b.Function2;
import z0.o.c.Lambda;

// Both instances hand back their first argument unchanged.
public final class FirstArgFunction extends Lambda implements Function2<k, h, k> {
    /**
     * FIRST and SECOND are the only instances; any other index throws NullPointerException.
     */
    public static final FirstArgFunction FIRST = new FirstArgFunction(0);
    public static final FirstArgFunction SECOND = new FirstArgFunction(1);
    public final int index;

    public FirstArgFunction(int n) {
        super(2);
        this.index = n;
    }

    @Override
    public final k invoke(k object, h object2) {
        k object3;
        int n = this.index;
        if (n != 0) {
            if (n != 1) throw null;
            object3 = object;
            return object3;
        } else {
            object3 = object;
            return object3;
        }
    }
}
