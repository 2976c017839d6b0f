/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAPP();

    String getECPMLevel();

    int getAdPatternType();

    void onClicked(View view);

    void onExposured(View view);

    void preLoadVideo();

    void bindView(MediaView view, boolean useDefaultController);

    void play();
}
