/*
 * A two-argument Kotlin function over a thread state and a coroutine context element that returns
 * the state; super(2) passes that arity to Lambda.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadState;


// Both instances hand back their first argument unchanged.
public final class FirstArgFunction extends Lambda implements Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    public static final FirstArgFunction FIRST = new FirstArgFunction(0);
    public static final FirstArgFunction SECOND = new FirstArgFunction(1);
    public final int index;

    public FirstArgFunction(int index) {
        super(2);
        this.index = index;
    }

    @Override
    public final ThreadState invoke(ThreadState state, CoroutineContext.Element element) {
        int n = this.index;
        if (n != 0) {
            // Indexes other than 0 and 1 throw a NullPointerException through throw null.
            if (n != 1) throw null;
            return state;
        } else {
            return state;
        }
    }
}
