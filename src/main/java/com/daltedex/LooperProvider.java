package com.daltedex;

import android.os.HandlerThread;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

/**
 * The handler threads that loaders without a platform looper share, one per loader type.
 */
public class LooperProvider {

    public static HandlerThread getHandlerThread(IMaterialLoaderType loaderType) {
        throw new UnsupportedOperationException("not built yet");
    }
}
