package unnamed;

/**
 * Callback that cancels the wrapped job once a throwable is reported. The throwable itself is
 * ignored.
 */
public final class CancelOnErrorCallback extends z0.o.c.g implements z0.o.b.l<Throwable, z0.j> {
    public final int kind;
    public final Object job;

    // Every variant cancels the wrapped call.
    @Override
    public final z0.j e(Throwable throwable) {
        // All three kinds do the same thing. An index outside 0 to 2 throws.
        switch (kind) {
            case 0:
                ((e1.i) job).cancel();
                return z0.j.a;
            
            case 1:
                ((e1.i) job).cancel();
                return z0.j.a;
            
            case 2:
                ((e1.i) job).cancel();
                return z0.j.a;
            
            default:
                throw null;
        }
    }

    public CancelOnErrorCallback(int index, Object obj) {
        // The value 1 passed to super is the callback's argument count, one Throwable.
        super(1);
        this.kind = index;
        this.job = obj;
    }
}
