package com.daltedex.business.func.permissionguide;

/**
 * Reads the system properties that tell a vendor's ROM and its version.
 */
class ZGApkCache {

    static String get(String key) {
        throw new UnsupportedOperationException("not built yet");
    }
}
