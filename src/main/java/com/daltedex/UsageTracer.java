/*
 * Logs usage events and forwards them to TracerManager under EventKeys.USAGE_UBT, but only once
 * the tracer is initialized; earlier events are logged and dropped. Params are copied and given
 * the data version and process name; a null map passes through as null.
 */
package com.daltedex;

import com.cloud.autotrack.tracer.TracerManager;

import java.util.HashMap;
import java.util.Map;

public class UsageTracer {
    public static void track(String eventName, Map<String, String> params) {
        track(eventName, params, "");
    }

    public static void track(String eventName, Map<String, String> params, String name) {
        LogUtils.d("Tracer_" + name, eventName + " " +params);
        if (TracerManager.isInitialized()) {
            TracerManager.getInstance().record(EventKeys.USAGE_UBT, eventName, addCommonParams(params));
        }

    }

    private static Map<String, String> addCommonParams(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        Map<String, String >commonParams = new HashMap<>(params);
        commonParams.put("data_version", TracerConstants.DATA_VERSION);
        commonParams.put("process", TracerManager.getProcessName());
        return commonParams;
    }
}
