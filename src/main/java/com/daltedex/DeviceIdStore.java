/*
 * Obtains a device identifier through MdidIdProvider, keeps it in a static field and saves it to
 * SharedPreferences so later launches can reuse it. init must run first. It opens the preferences
 * and, when the provider is supported, initializes DeviceIdInitializer. Without init, getDeviceId
 * never reads storage and a fetched id is not saved. fetchId returns at once if an id is known.
 * Otherwise it asks the provider asynchronously and records either the id or a failure text in
 * errorMsg. All state is static and shared by every caller.
 */
package com.daltedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class DeviceIdStore {

    private static SharedPreferences prefs;
    private static final String PREFS_NAME = com.daltedex.business.StringDecoder.decode("");
    private static final String PREF_KEY = com.daltedex.business.StringDecoder.decode("");
    private static String deviceId = "";
    private static String errorMsg = "";
    /**
     * A null value means the provider has not yet been probed; after a probe it holds the outcome.
     */
    private static Boolean supportedCache = null;

    public static String getErrorMessage() {
        return errorMsg;
    }

    /**
     * Storage is read lazily and only while both deviceId and errorMsg are empty. Once a failure
     * is recorded, this returns the in-memory value without touching preferences.
     */
    public static String getDeviceId() {
        if (prefs != null) {
            if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(errorMsg)) {
                deviceId = prefs.getString(PREF_KEY, "");
            }
        }
        return deviceId;
    }

    /**
     * On API level M and below this always reports unsupported without probing. An Error thrown
     * while probing, such as a missing class, caches false, so later calls skip the probe.
     */
    private static boolean isSupported() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (supportedCache != null) {
                return supportedCache;
            }
            try {
                MdidIdProvider instance = MdidIdProvider.getInstance();
                supportedCache = !instance.toString().isEmpty();
                return true;
            } catch (Exception e) {
            } catch (Error e) {
                supportedCache = false;
            }
        }
        return false;
    }

    public static void init(@NonNull Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (isSupported()) {
            DeviceIdInitializer.init(context);
        }
    }

    /**
     * The callbacks run whenever the provider calls them, so deviceId and errorMsg can change
     * after fetchId has returned. A success clears any earlier error text.
     */
    public static void fetchId(Context context, final boolean verbose) {
        if (!TextUtils.isEmpty(getDeviceId())) {
            if (verbose) {
                Log.w(com.daltedex.business.StringDecoder.decode(""), com.daltedex.business.StringDecoder.decode("") + deviceId + com.daltedex.business.StringDecoder.decode(""));
            }
            return;
        }
        if (isSupported()) {
            try {
                MdidIdProvider instance = MdidIdProvider.getInstance();
                instance.getOaid(context, verbose, new OaidCallback() {
                    @Override
                    public void onFailure(String msg) {
                        if (verbose) {
                            Log.w(com.daltedex.business.StringDecoder.decode(""), com.daltedex.business.StringDecoder.decode("") + msg);
                        }
                        errorMsg = msg;
                    }

                    @Override
                    public void onSuccess(@NonNull String id) {
                        if (verbose) {
                            Log.w(com.daltedex.business.StringDecoder.decode(""), com.daltedex.business.StringDecoder.decode("") + id);
                        }
                        deviceId = id;
                        if (prefs != null) {
                            prefs.edit().putString(com.daltedex.business.StringDecoder.decode(""), id).apply();
                        }
                        errorMsg = "";
                    }
                });
            } catch (Throwable e) {
                // Any Throwable from obtaining or calling the provider is kept as text in errorMsg
                // instead of propagating to the caller.
                errorMsg = e.toString();
            }
        } else {
            if (verbose) {
                Log.w(com.daltedex.business.StringDecoder.decode(""), com.daltedex.business.StringDecoder.decode(""));
            }
            // Recording an error here also stops getDeviceId from falling back to the stored
            // value.
            errorMsg = com.daltedex.business.StringDecoder.decode("");
        }
    }
}
