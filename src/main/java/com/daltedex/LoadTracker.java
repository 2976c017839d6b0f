package com.daltedex;

/**
 * Opens the record of a load when it starts and closes it when it ends.
 */
public class LoadTracker {

    public static AdInfo start(String sdkVersion, int adSpace, int sspId, String placement, String adType, int count) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void finish(AdInfo record, int fillCount, int errorCode, String errorMsg) {
        throw new UnsupportedOperationException("not built yet");
    }
}
