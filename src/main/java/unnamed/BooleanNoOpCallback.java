/*
 * Five shared one-argument callbacks that accept a Boolean and return Unit without acting on it;
 * the index given at construction picks the switch branch in invoke.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class BooleanNoOpCallback extends Lambda implements Function1 {
    /**
     * The five constants cover every index invoke handles; a new instance built with any other
     * index throws NullPointerException through throw null when invoked.
     */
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
    public final Object invoke(Object valueObj) {
        // Cases 0 and 1 unbox the value, so a null argument throws NullPointerException there,
        // while cases 2 to 4 only cast and accept null; a non-Boolean argument throws
        // ClassCastException in every case.
        switch (this.index) {
            case 0:
                ((Boolean) valueObj).booleanValue();
                return Unit.INSTANCE;
            case 1:
                ((Boolean) valueObj).booleanValue();
                return Unit.INSTANCE;
            case 2: {
                Boolean value = (Boolean) valueObj;
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean value = (Boolean) valueObj;
                return Unit.INSTANCE;
            }
            case 4: {
                Boolean value = (Boolean) valueObj;
                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }
}
