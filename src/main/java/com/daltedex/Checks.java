package com.daltedex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks that ad loading rests on: the network, and changes of the token.
 */
public class Checks {
    private static final List<Runnable> tokenListeners = new CopyOnWriteArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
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
