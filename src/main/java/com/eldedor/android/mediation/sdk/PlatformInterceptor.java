/*
 * Keeps a process-wide set of platform names whose requests are held back; a name stays in it from
 * setIntercepted(true) until setIntercepted(false), and repeating either call changes nothing.
 */
package com.eldedor.android.mediation.sdk;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platforms whose requests are held back, as the switches say.
 */
public class PlatformInterceptor {
    private static final Set<String> intercepted = ConcurrentHashMap.newKeySet();

    public static boolean isIntercepted(String platformName) {
        return intercepted.contains(platformName);
    }

    public static void setIntercepted(String platformName, boolean intercept) {
        if (intercept) {
            intercepted.add(platformName);
        } else {
            intercepted.remove(platformName);
        }
    }
}
