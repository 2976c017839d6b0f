package com.daltedex;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Opens the record of a load when it starts and closes it when it ends.
 */
public class LoadTracker {

    public static AdInfo start(String sdkVersion, int adSpace, int sspId, String placement, String adType, int count) {
        AdInfo record = new AdInfo();
        record.tu = adSpace;
        record.platform = sspId;
        record.placementId = placement;
        record.requestId = UUID.randomUUID().toString();
        record.requestAdTime = System.currentTimeMillis();
        record.requestAdElapsedTime = SystemClock.elapsedRealtime();
        record.requestAdType = kindOf(adType);
        record.adType = kindOf(adType);
        record.sdkStatesMap = new HashMap<>();
        return record;
    }

    /**
     * The kind of ad a loader type loads, read from its name: reward, interstitial, native, express
     * or splash; another name is kept as it is.
     */
    static String kindOf(String loaderName) {
        String name = loaderName == null ? "" : loaderName;
        if (name.contains("reward")) {
            return "reward";
        } else if (name.contains("interstitial")) {
            return "interstitial";
        } else if (name.contains("native") || name.contains("feeds")) {
            return "native";
        } else if (name.contains("banner") || name.contains("template") || name.contains("express")) {
            return "express";
        } else if (name.contains("splash") || name.endsWith("_oa")) {
            return "splash";
        }
        return name;
    }

    /**
     * A load that filled something gets its fill time; one that did not is logged.
     */
    public static void finish(AdInfo record, int fillCount, int errorCode, String errorMsg) {
        if (record == null) {
            return;
        }
        if (fillCount > 0) {
            record.filledAdTime = System.currentTimeMillis();
        } else {
            Log.i("LoadTracker", record.adType + "(" + record.placementId + ") no fill " + errorCode + " " + errorMsg);
        }
    }
}
