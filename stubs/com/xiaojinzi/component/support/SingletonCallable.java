package com.xiaojinzi.component.support;

/**
 * Stand-in for the Component router library: makes its object once (getRaw) and keeps it.
 */
public abstract class SingletonCallable<T> {
    private T instance;

    public abstract T getRaw();

    public synchronized T get() {
        if (instance == null) {
            instance = getRaw();
        }
        return instance;
    }
}
