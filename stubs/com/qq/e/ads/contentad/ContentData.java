/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.contentad;

import android.view.View;

import java.util.List;

public interface ContentData extends ContentAdData {
    String getTitle();

    List<String> getImages();

    void onClick(View view);

    void onExpouse(View view);
}
