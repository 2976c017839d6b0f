package com.daltedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;

import com.eldedor.android.mediation.impl.ActivityFollower;
import com.eldedor.android.mediation.impl.RelayActivityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the ad state records and the sampler read of the app and the ads shown. It follows the
 * activities from init on: the time each activity of another package's SDK stays in front after
 * the latest impression is kept under that impression's time.
 */
public class AdManager {
    public static Context appContext;
    public static String processName;
    public static long latestImpTime;
    public static Map<Long, Long> thirdSdkTotalTimes = new ConcurrentHashMap<>();
    public static AppInfo appInfo;
    private static final AdManager INSTANCE = new AdManager();
    private static Application followed;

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

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        processName = AdUtils.getProcessName(appContext);
        final Context app = appContext;
        appInfo = new AppInfo() {
            @Override
            public String getAppName() {
                return String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
            }

            @Override
            public String getPackageName() {
                return app.getPackageName();
            }

            @Override
            public String getAppVersion() {
                try {
                    return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    return "";
                }
            }
        };
        if (appContext instanceof Application && followed != appContext) {
            followed = (Application) appContext;
            followed.registerActivityLifecycleCallbacks(new ThirdSdkTimer());
        }
    }

    public static AppInfoProvider getAppInfoProvider() {
        return MediationSdk.getConfig();
    }

    /**
     * In the background when no activity of the app is in front.
     */
    public boolean isBackground() {
        return RelayActivityManager.getInstance().getCurrentActivity() == null;
    }

    /**
     * What a sample captures: the window of the activity in front.
     */
    public View getCaptureTarget() {
        Activity activity = RelayActivityManager.getInstance().getCurrentActivity();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    public void reportEvent(String eventName, Map<String, Object> data) {
        getAppInfoProvider().reportEvent(eventName, data);
    }

    public void recordEvent(String eventName, Map<String, Object> data) {
        getAppInfoProvider().recordData(eventName, data);
    }

    private static class ThirdSdkTimer extends ActivityFollower {
        private long resumedAt;

        private static boolean isThirdSdk(Activity activity) {
            return !activity.getClass().getName().startsWith(activity.getPackageName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (latestImpTime > 0 && isThirdSdk(activity)) {
                Long before = thirdSdkTotalTimes.get(latestImpTime);
                long time = SystemClock.elapsedRealtime() - resumedAt;
                thirdSdkTotalTimes.put(latestImpTime, before == null ? time : before + time);
            }
        }





    }
}
