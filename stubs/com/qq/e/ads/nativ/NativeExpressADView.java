/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

/**
 * A template ad, drawn by the SDK.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void render() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void destroy() {
        throw new UnsupportedOperationException("not built yet");
    }
}
