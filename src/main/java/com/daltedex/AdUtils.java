package com.daltedex;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class AdUtils {

    /**
     * Whether the view is shown and some of it is on screen.
     */
    public static boolean isViewShown(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean isLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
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
