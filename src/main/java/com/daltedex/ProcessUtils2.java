/*
 * Finds the current process's name by matching this process's pid against ActivityManager's
 * running app processes. It returns the text "null" whenever the context, service, list or a
 * matching entry is missing, so callers always get a non-null string. getProcessSuffix turns a
 * full process name into a short label.
 */
package com.daltedex;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class ProcessUtils2 {

    @NonNull
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return "null";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "null";
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "null";
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == pid) {
                return String.valueOf(info.processName);
            }
        }
        return "null";
    }

    /**
     * Example with main process "com.app": "com.app:push" gives "push", "com.app" gives "main",
     * and any other name is returned whole. currentProcessName must not be null.
     */
    static String getProcessSuffix(String currentProcessName, String mainProcess) {
        if (currentProcessName.contains(":")) {
            return currentProcessName.substring(currentProcessName.indexOf(':') + 1);
        } else if (currentProcessName.equals(mainProcess)) {
            return "main";
        } else {
            return currentProcessName;
        }
    }

}
