/*
 * Keeps a process-wide, duplicate-free list of AppCallback instances that can be added to, removed
 * from and iterated concurrently.
 */
package com.daltedex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app wall's callbacks.
 */
public class CallbackRegistry {
    private static final List<AppCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void add(AppCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void remove(AppCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Returns the live list, not a copy; because it is copy-on-write, an iteration sees a fixed
     * snapshot.
     */
    public static List<AppCallback> getCallbacks() {
        return callbacks;
    }
}
