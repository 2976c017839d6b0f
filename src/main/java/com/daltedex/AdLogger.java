package com.daltedex;

public class AdLogger {

    public static boolean isDebug() {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void log(String tag, String msg) {
        throw new UnsupportedOperationException("not built yet");
    }
}
