package com.daltedex;

import android.content.Context;

import com.eldedor.android.mediation.utility.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks that ad loading rests on: the network, and changes of the token.
 */
public class Checks {
    private static final List<Runnable> tokenListeners = new CopyOnWriteArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }

    public static void addTokenListener(Runnable listener) {
        tokenListeners.add(listener);
    }

    /**
     * Tells the token listeners that the token changed.
     */
    public static void notifyTokenChanged() {
        for (Runnable listener : tokenListeners) {
            listener.run();
        }
    }
}
