package com.eldedor.android.mediation.impl;

import android.content.Context;

public class Utility {

    /**
     * Whether the host is a Unity app: its player class is on the class path.
     */
    public static boolean isUnityApp(Context context) {
        try {
            Class.forName("com.unity3d.player.UnityPlayer", false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
