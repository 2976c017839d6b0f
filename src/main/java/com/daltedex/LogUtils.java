package com.daltedex;

public class LogUtils {

    public static void d(String tag, String msg) {
        throw new UnsupportedOperationException("not built yet");
    }
}
