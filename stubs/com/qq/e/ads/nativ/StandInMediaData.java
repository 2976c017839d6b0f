/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here: the data of one
 * native ad of the stand-in. Its texts and image addresses name its placement; the addresses use
 * a scheme that nothing serves, so no image is fetched. Clicks and exposures reach the listener.
 */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.util.StandIn;

import java.util.Arrays;
import java.util.List;

public class StandInMediaData implements NativeMediaADData {
    public static final int PATTERN_IMAGE = 1;

    protected final String placementId;
    protected final int index;
    private final NativeMediaAD.NativeMediaADListener listener;

    public StandInMediaData(String placementId, int index, NativeMediaAD.NativeMediaADListener listener) {
        this.placementId = placementId;
        this.index = index;
        this.listener = listener;
    }

    static String url(String placementId, int index, String part) {
        return "stand-in://tencent/" + placementId + "/" + index + "/" + part;
    }

    @Override
    public String getTitle() {
        return "Ad " + index + " of " + placementId;
    }

    @Override
    public String getDesc() {
        return "Stand-in ad for placement " + placementId;
    }

    @Override
    public String getIconUrl() {
        return url(placementId, index, "icon");
    }

    @Override
    public String getImgUrl() {
        return url(placementId, index, "image");
    }

    @Override
    public List<String> getImgList() {
        return Arrays.asList(getImgUrl());
    }

    @Override
    public boolean isAPP() {
        return false;
    }

    @Override
    public String getECPMLevel() {
        return "";
    }

    @Override
    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    @Override
    public void onClicked(View view) {
        if (listener != null) {
            listener.onADClicked(this);
        }
    }

    @Override
    public void onExposured(View view) {
        if (listener != null) {
            listener.onADExposure(this);
        }
    }

    @Override
    public void preLoadVideo() {
        if (listener != null) {
            StandIn.post(() -> listener.onADVideoLoaded(this));
        }
    }

    @Override
    public void bindView(MediaView view, boolean useDefaultController) {
        view.removeAllViews();
        view.addView(StandIn.adView(view.getContext(), getTitle(), () -> onClicked(view)));
    }

    @Override
    public void play() {
    }
}
