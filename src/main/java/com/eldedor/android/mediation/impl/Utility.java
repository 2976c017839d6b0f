package com.eldedor.android.mediation.impl;

import android.content.Context;

public class Utility {

    public static boolean isUnityApp(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
