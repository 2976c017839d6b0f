/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here: the activity that
 * plays a reward video. The video "plays" for VIDEO_MILLIS; then the reward is reported. Clicking
 * the ad reports a click; finishing the activity reports the close.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.StandIn;

public class PortraitADActivity extends Activity {
    public static final long VIDEO_MILLIS = 3000;
    private RewardVideoADListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoAD ad = RewardVideoAD.takePlaying();
        if (ad == null) {
            finish();
            return;
        }
        listener = ad.getListener();
        setContentView(StandIn.adView(this, "Video " + ad.getPlacementId(), listener::onADClick));
        listener.onADShow();
        listener.onADExpose();
        StandIn.postDelayed(() -> {
            if (!isFinishing()) {
                listener.onVideoComplete();
                listener.onReward();
            }
        }, VIDEO_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onADClose();
        }
    }
}
