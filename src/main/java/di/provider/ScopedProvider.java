/*
 * Caches the first result of a delegate Provider using double-checked locking. The volatile
 * instance field starts at the UNINITIALIZED sentinel. get reads it without a lock and takes the
 * monitor only while the sentinel is still there. Under the lock it checks again, calls the
 * delegate, validates the result through checkNotChanged and drops the delegate reference.
 */
package di.provider;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation which only calls the delegate {@code Provider} once and returns
 * the same instance for all future calls.
 */
public final class ScopedProvider<T> implements Provider<T> {
    /**
     * The sentinel is a private object that no delegate can return, so a delegate that returns
     * null is still cached and is not called again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> delegate;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        // An already scoped provider is returned unchanged, so calling of twice does not add a
        // second caching layer.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<T>(delegate);
    }

    @SuppressWarnings("unchecked")
    public static Object checkNotChanged(Object old, Object result) {
        boolean isInitialized = (old != UNINITIALIZED);
        // This fails only when a value was already stored and the new one is a different
        // reference; the sentinel, or the same object again, passes through.
        if (isInitialized && old != result) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + old
                            + " & "
                            + result
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // This second read under the lock is needed because another thread may have filled
                // instance between the unlocked check and taking the monitor; it keeps the
                // delegate from running twice.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // instance is read again here instead of trusting the earlier read.
                    // delegate.get can re-enter this get on the same thread, since the monitor is
                    // reentrant, and may store a value first; a differing result then throws.
                    instance = checkNotChanged(instance, result);
                    // The delegate is no longer needed once the value is cached.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
