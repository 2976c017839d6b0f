package com.daltedex.business.utils;

import android.content.Context;

public class Hashes {

    public static String hash(String text) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static boolean hasPermission(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static int dpTo(Context context, float dp) {
        throw new UnsupportedOperationException("not built yet");
    }
}
