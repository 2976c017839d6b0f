/*
 * Returns the short name of the calling process: the part after the last ':' of its name, "main"
 * when the name has no ':', or null when the ActivityManager, the process list or a matching entry
 * is missing. E.g. "pkg:push" gives "push".
 */
package com.daltedex;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {
    public static String getCurrentProcessName(final Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> procList = null;
        try {
            // Any exception from this lookup gives null instead of propagating.
            procList = manager.getRunningAppProcesses();
        } catch (Exception e) {
            return null;
        }
        if (procList == null) {
            return null;
        }
        for (final ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.pid == android.os.Process.myPid()) {
                if (!TextUtils.isEmpty(proc.processName)) {
                    final int index = proc.processName.lastIndexOf(":");
                    if (index >= 0) {
                        return proc.processName.substring(index + 1);
                    }
                    else {
                        return "main";
                    }
                }
            }
        }
        return null;
    }
}
