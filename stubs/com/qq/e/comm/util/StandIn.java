/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Shared by the
 * stand-in's ads: they arrive on the main thread after the load call, an empty placement gets an
 * error, and each ad is a plain view that reports its clicks.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public class StandIn {
    public static final int ERROR_NO_AD = 5004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Answers a load on the main thread: an error for an empty placement, else the ad.
     */
    public static void load(String placementId, Consumer<AdError> onError, Runnable onAd) {
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                onError.accept(new AdError(ERROR_NO_AD, "no ad for an empty placement"));
            } else {
                onAd.run();
            }
        });
    }

    /**
     * A plain view that shows the ad's text and runs onClick when clicked.
     */
    public static View adView(Context context, String text, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }
}
