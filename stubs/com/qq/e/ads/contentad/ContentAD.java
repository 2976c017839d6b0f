/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.contentad;

import android.app.Activity;

import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

public class ContentAD {
    private final Activity activity;
    private final String appId;
    private final String placementId;
    private final ContentADListener listener;

    public interface ContentADListener {
        void onContentADLoaded(List<ContentAdData> list);

        void onContentADError(ContentAdData adData, int errorCode);

        void onNoContentAD(int errorCode);

        void onContentADStatusChanged(ContentAdData adData);

        void onADVideoLoaded(ContentAdData adData);
    }

    public ContentAD(Activity activity, String appId, String placementId, ContentADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * One ad item arrives on the main thread for a non-empty placement, else the no-ad call.
     */
    public void loadAD(int page, int channel, boolean manualPage) {
        StandIn.load(placementId, error -> listener.onNoContentAD(error.getErrorCode()), () -> {
            List<ContentAdData> items = new ArrayList<>();
            items.add(new StandInContentItem(placementId, page));
            listener.onContentADLoaded(items);
        });
    }
}
