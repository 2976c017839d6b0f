package com.eldedor.android.mediation.impl.tencent;

import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.PlatformHost;

/**
 * The Tencent ad platform.
 */
public class TCPlatform implements IPlatform {
    public static PlatformHost host;

    /**
     * The eCPM that a Tencent ad reports as its level.
     */
    public static double parseEcpm(String ecpmLevel) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException("not built yet");
    }
}
