/*
 * Stand-in for the Kuaishou ad SDK, which is not available here. Only what this project's
 * Kuaishou loads call: the SDK starts with an app id, and ads of a kind for a non-empty placement
 * arrive through the listener after the load call; an empty placement gets an error.
 */
package com.kuaishou.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class KsAdSdk {
    public static final int KIND_REWARD = 1;
    public static final int KIND_INTERSTITIAL = 2;
    public static final int KIND_NATIVE = 3;
    public static final int KIND_FEED = 4;
    public static final int KIND_SPLASH = 5;
    public static final int ERROR_NO_AD = 40003;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;

    public interface LoadListener {
        void onLoaded(List<KsAd> ads);

        void onError(int code, String message);
    }

    /**
     * Ready once started with an app id.
     */
    public static boolean init(Context context, String appId) {
        KsAdSdk.appId = appId;
        return !TextUtils.isEmpty(appId);
    }

    public static void loadAds(Context context, int kind, String placement, int count, LoadListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placement)) {
                listener.onError(ERROR_NO_AD, "no ad for an empty placement");
                return;
            }
            List<KsAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new KsAd(kind, placement, i));
            }
            listener.onLoaded(ads);
        });
    }
}
