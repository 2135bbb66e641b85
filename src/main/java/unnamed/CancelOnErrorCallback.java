/*
 * Cancels a Retrofit Call from a Kotlin error callback. Kinds 0, 1 and 2 each cancel the Call held
 * in job and return Unit; any other kind throws NullPointerException, and the throwable is never
 * read.
 */
package unnamed;

import retrofit2.Call;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CancelOnErrorCallback extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final int kind;
    public final Object job;

    // Every variant cancels the wrapped call.
    @Override
    public final Unit invoke(Throwable throwable) {
        switch (kind) {
            case 0:
                ((Call) job).cancel();
                return Unit.INSTANCE;
            
            case 1:
                ((Call) job).cancel();
                return Unit.INSTANCE;
            
            case 2:
                ((Call) job).cancel();
                return Unit.INSTANCE;
            
            default:
                throw null;
        }
    }

    public CancelOnErrorCallback(int kind, Object job) {
        // Arity one, matching the single Throwable argument of invoke.
        super(1);
        this.kind = kind;
        this.job = job;
    }
}
