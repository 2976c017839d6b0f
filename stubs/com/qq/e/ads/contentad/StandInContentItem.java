/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here: an ad item of a
 * content feed. It is read both as content and as native ad data.
 */
package com.qq.e.ads.contentad;

import android.view.View;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.nativ.StandInMediaData;

import java.util.List;

public class StandInContentItem extends StandInMediaData implements ContentData {
    private int clicks;
    private int exposures;

    public StandInContentItem(String placementId, int index) {
        super(placementId, index, null);
    }

    @Override
    public ContentAdType getType() {
        return ContentAdType.AD;
    }

    @Override
    public List<String> getImages() {
        return getImgList();
    }

    @Override
    public void onClick(View view) {
        clicks++;
    }

    @Override
    public void onExpouse(View view) {
        exposures++;
    }

    public int getClicks() {
        return clicks;
    }

    public int getExposures() {
        return exposures;
    }
}
