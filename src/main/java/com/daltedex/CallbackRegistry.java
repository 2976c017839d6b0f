package com.daltedex;

/**
 * The app wall's callbacks.
 */
public class CallbackRegistry {

    public static void add(AppCallback callback) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void remove(AppCallback callback) {
        throw new UnsupportedOperationException("not built yet");
    }
}
