/*
 * Wraps one fixed value as a Provider; get returns that same final reference on every call.
 */
package di.provider;

import javax.inject.Provider;

public final class InstanceProvider<T> implements Provider<T> {

    public final T value;

    public InstanceProvider(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
