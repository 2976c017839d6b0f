package com.daltedex;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * What the ad state records and the sampler read of the app and the ads shown.
 */
public class AdManager {
    public static Context appContext;
    public static String processName;
    public static long latestImpTime;
    public static Map<Long, Long> thirdSdkTotalTimes;
    public static AppInfo appInfo;

    private static final AdManager INSTANCE = new AdManager();

    /**
     * The host app as the sampler reports it.
     */
    public interface AppInfo {
        String getAppName();

        String getPackageName();

        String getAppVersion();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static AppInfoProvider getAppInfoProvider() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean isBackground() {
        throw new UnsupportedOperationException("not built yet");
    }

    public View getCaptureTarget() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void reportEvent(String eventName, Map<String, Object> data) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordEvent(String eventName, Map<String, Object> data) {
        throw new UnsupportedOperationException("not built yet");
    }
}
