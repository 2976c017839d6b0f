package com.daltedex;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.View;

import com.eldedor.android.mediation.utility.CommonUtils;

import java.util.List;

public class AdUtils {

    /**
     * Whether the view is shown and some of it is on screen.
     */
    public static boolean isViewShown(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean isLocked(Context context) {
        return CommonUtils.isScreenLocked(context);
    }

    public static boolean isScreenOn(Context context) {
        return CommonUtils.isScreenOn(context);
    }

    /**
     * Whether the device charges over USB, as the last battery broadcast tells.
     */
    public static boolean isUsbConnected(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public static String listToString(List<Long> times) {
        return times == null ? "" : TextUtils.join(",", times);
    }

    /**
     * "main" for the main process, else the part after ':'.
     */
    public static String formatProcessName(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return "";
        }
        int colon = processName.lastIndexOf(':');
        return colon < 0 ? "main" : processName.substring(colon + 1);
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }
}
