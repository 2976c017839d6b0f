/*
 * Reads device state through system services (connectivity, screen interactivity, keyguard lock)
 * and makes search ids; each state check answers false when its service is unavailable.
 */
package com.eldedor.android.mediation.utility;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import java.util.UUID;

public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline, as does a network that
        // exists but is not yet connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    /**
     * A search id that is new for each call: the ad space, then a random part.
     */
    public static String generateSearchId(int adSpace) {
        // For example, space 7 gives "7_" followed by 32 hex characters, since the UUID's four
        // hyphens are removed.
        return adSpace + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
