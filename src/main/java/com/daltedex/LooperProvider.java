package com.daltedex;

import android.os.HandlerThread;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handler threads that loaders without a platform looper share, one per loader type.
 */
public class LooperProvider {
    private static final Map<String, HandlerThread> threads = new ConcurrentHashMap<>();

    public static HandlerThread getHandlerThread(IMaterialLoaderType loaderType) {
        return threads.computeIfAbsent(loaderType.getName(), name -> {
            HandlerThread thread = new HandlerThread("loader-" + name);
            thread.start();
            return thread;
        });
    }
}
