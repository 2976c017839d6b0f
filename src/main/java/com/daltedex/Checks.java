package com.daltedex;

import android.content.Context;

/**
 * Checks that ad loading rests on: the network, and changes of the token.
 */
public class Checks {

    public static boolean isNetworkAvailable(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void addTokenListener(Runnable listener) {
        throw new UnsupportedOperationException("not built yet");
    }
}
