/*
 * Tracks, per process, how long the current process stays alive and how often it is frozen,
 * keeping the counters in a named LocalStore. init records the reporter and the init-time tracker,
 * finds the process suffix and starts the monitor once. The monitor first reports the stats saved
 * by the previous run of this process, then zeroes them, then a background thread keeps updating
 * them until the process dies.
 */
package com.daltedex;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

public class ProcessLifeMonitor {

    private static com.colibrow.daltedex.monitorcompat2.EventReporter reporter;
    private static com.colibrow.daltedex.monitorcompat2.AppInitTimeProvider appInitTracker;
    private static LocalStore prefs;
    /**
     * Set when the class loads; alive duration is measured from this point.
     */
    public static long startTimeMillis = SystemClock.elapsedRealtime();
    public static int processId = android.os.Process.myPid();
    public static String processName;
    private static boolean started = false;
    private static Context appContext;

    /**
     * Example: key "alive_duration" in the main process gives "p_life__alive_duration__main"; a
     * null process name formats as "null".
     */
    private static String buildKey(String prefKey, String processName) {
        return String.format("p_life__%s__%s", prefKey, processName);
    }

    private static void saveStartStats(String processName) {
        prefs.putLong(buildKey("life_start_time", processName), startTimeMillis); //记录初始化时间
        prefs.putLong(buildKey("alive_duration", processName), 0); //记录存活时长
        prefs.putLong(buildKey("suspend_duration", processName), 0); //记录挂起时长
        prefs.putLong(buildKey("suspend_count", processName), 0); //记录挂起次数
    }


    /**
     * The context is kept as given and used later for the permission check in reportLifeStats.
     */
    public static void init(Context context, com.colibrow.daltedex.monitorcompat2.EventReporter reporter, com.colibrow.daltedex.monitorcompat2.AppInitTimeProvider appInitTracker) {
        processName = getProcessSuffix(context);
        ProcessLifeMonitor.reporter = reporter;
        appContext = context;
        prefs = new LocalStore(context, "bbase_process_lifetime_plan_a");
        ProcessLifeMonitor.appInitTracker = appInitTracker;
        startAliveMonitor();
    }

    private static void startAliveMonitor() {
        if (started) {
            return;
        }
        started = true;
        reportLifeStats(processName);
        saveStartStats(processName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long lastTimeMillis = SystemClock.elapsedRealtime();
                while (true) {
                    long timeMillis = SystemClock.elapsedRealtime();
                    prefs.putLong(buildKey("alive_duration", processName), timeMillis - startTimeMillis); //记录存活时长
                    // The longest sleep is 60000 ms, so a gap above 180000 ms means the thread was
                    // held up; the gap goes into suspend_duration and suspend_count rises by one.
                    // Example: ticks at 600000 and 900000 ms add 300000 and one suspension.
                    if (timeMillis - lastTimeMillis > 180000) { //3分钟
                        prefs.addLong(buildKey("suspend_duration", processName), timeMillis - lastTimeMillis); //记录一次挂起时长
                        prefs.addLong(buildKey("suspend_count", processName), 1); //记录一次挂起
                    }

                    lastTimeMillis = timeMillis;
                    try {
                        if (timeMillis - startTimeMillis < 60 * 1000) {    //1分钟内1S
                            Thread.sleep(1000);
                        } else if (timeMillis - startTimeMillis < 300 * 1000) { //5分钟内5S
                            Thread.sleep(5000);
                        } else { //5分钟外60S
                            Thread.sleep(60000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs before saveStartStats, so it sends the previous run's values. Every value goes out as a
     * string, along with the Android SDK level, the tracker's init time and whether
     * READ_PHONE_STATE is granted.
     */
    private static void reportLifeStats(String processName) {
        if (prefs.getLong(buildKey("alive_duration", processName)) == 0) { //没有存活记录时不上报
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("life_start_time", prefs.getLong(buildKey("life_start_time", processName)) + ""); //初始化时间
        map.put("alive_duration", prefs.getLong(buildKey("alive_duration", processName)) + ""); //存活时长
        map.put("suspend_duration", prefs.getLong(buildKey("suspend_duration", processName)) + ""); //挂起时长
        map.put("suspend_count", prefs.getLong(buildKey("suspend_count", processName)) + ""); //挂起次数
        map.put("android_version", "" + Build.VERSION.SDK_INT);

        map.put("application_init_time_in_oneday", "" + appInitTracker.getInitTimeInOneDay());

        map.put("read_phone_enabled", "" + (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED));

        reporter.record("B_PROCESS_LIFE_TIME_PLAN_A", map);
    }

    /**
     * Returns the text after the last colon of the current process name, "main" when the name has
     * no colon, and null when the ActivityManager, the process list or an entry for this pid is
     * unavailable. Example: "pkg:remote" gives "remote".
     */
    public static String getProcessSuffix(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == am) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> procInfos = null;
        try {
            // A thrown exception leaves procInfos null, so the method returns null.
            procInfos = am.getRunningAppProcesses();
        } catch (Exception e) {
            // ignored
        }
        if (procInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            // An entry with an empty name is skipped even when its pid matches.
            if (info.pid == android.os.Process.myPid() && !TextUtils.isEmpty(info.processName)) {
                int colon = info.processName.lastIndexOf(":");
                if (colon >= 0) {
                    return info.processName.substring(colon + 1);
                } else {
                    // main process
                    return "main";
                }
            }
        }
        return null;
    }
}
