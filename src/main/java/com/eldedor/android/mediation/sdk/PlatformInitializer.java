package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.impl.IPlatform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Initializes each platform once, with the host context; a failed initialization is tried again
 * on the next request.
 */
public class PlatformInitializer {
    private static final Set<String> initialized = ConcurrentHashMap.newKeySet();

    public static synchronized boolean initialize(IPlatform platform) {
        if (initialized.contains(platform.getName())) {
            return true;
        }
        if (platform.initialize(MediationManager.sHostContext)) {
            initialized.add(platform.getName());
            return true;
        }
        return false;
    }
}
