package unnamed;

/**
 * Shared callbacks that accept a Boolean and do nothing with it. The five instances differ only in
 * index and all return the unit value.
 */
public final class BooleanNoOpCallback extends z0.o.c.g implements z0.o.b.l {
    public static final BooleanNoOpCallback ZERO = new BooleanNoOpCallback(0);
    public static final BooleanNoOpCallback ONE = new BooleanNoOpCallback(1);
    public static final BooleanNoOpCallback TWO = new BooleanNoOpCallback(2);
    public static final BooleanNoOpCallback THREE = new BooleanNoOpCallback(3);
    public static final BooleanNoOpCallback FOUR = new BooleanNoOpCallback(4);
    public final int index;

    public BooleanNoOpCallback(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final Object e(Object valueObj) {
        switch (this.index) {
            // Cases 0 and 1 unbox the argument, so a null Boolean throws there; cases 2 to 4 only
            // cast it.
            case 0:
                ((Boolean) valueObj).booleanValue();
                return z0.j.a;
            case 1:
                ((Boolean) valueObj).booleanValue();
                return z0.j.a;
            case 2: {
                Boolean value = (Boolean) valueObj;
                return z0.j.a;
            }
            case 3: {
                Boolean value = (Boolean) valueObj;
                return z0.j.a;
            }
            case 4: {
                Boolean value = (Boolean) valueObj;
                return z0.j.a;
            }
            // Any other index throws.
            default:
                throw null;
        }
    }
}
