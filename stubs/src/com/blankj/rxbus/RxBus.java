// Stand-in for RxBus (com.blankj.rxbus), written from this project's callers.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers a posted event on the main thread to each subscription with the same tag whose
 * Callback type accepts it.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        Class<?> type = eventType(callback);
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber && s.tag.equals(tag) && s.type == type) {
                mSubscriptions.remove(s);
            }
        }
        mSubscriptions.add(new Subscription(subscriber, tag, type, (Callback<Object>) callback));
    }

    public void post(Object event) {
        post(event, "");
    }

    public void post(final Object event, String tag) {
        for (final Subscription s : mSubscriptions) {
            if (s.tag.equals(tag) && s.type.isInstance(event)) {
                mMainHandler.post(() -> {
                    // Skipped if the subscriber unregistered before the event arrived.
                    if (mSubscriptions.contains(s)) {
                        s.callback.onEvent(event);
                    }
                });
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber == subscriber) {
                mSubscriptions.remove(s);
            }
        }
    }

    private static Class<?> eventType(Callback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Class<?> type;
        final Callback<Object> callback;

        Subscription(Object subscriber, String tag, Class<?> type, Callback<Object> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.type = type;
            this.callback = callback;
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
