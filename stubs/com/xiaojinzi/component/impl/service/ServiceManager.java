package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.support.SingletonCallable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Component router library: the service registry (interface → one instance,
 * made on first use).
 */
public class ServiceManager {
    private static final Map<Class<?>, SingletonCallable<?>> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, SingletonCallable<? extends T> callable) {
        services.put(type, callable);
    }

    public static void unregister(Class<?> type) {
        services.remove(type);
    }

    // null when nothing is registered for the type
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        SingletonCallable<?> callable = services.get(type);
        return callable == null ? null : (T) callable.get();
    }
}
