/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls: an express ad view that renders a plain view of its placement, reports its
 * exposure once rendered and its clicks, and its close when destroyed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.StandIn;

public class NativeExpressADView extends FrameLayout {
    private final String placementId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    public NativeExpressADView(Context context) {
        this(context, "", null);
    }

    NativeExpressADView(Context context, String placementId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The stand-in bids no price: its level is empty.
     */
    public AdData getBoundData() {
        return () -> "";
    }

    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;
        addView(StandIn.adView(getContext(), "Banner " + placementId, () -> {
            if (listener != null) {
                listener.onADClicked(this);
            }
        }));
        if (listener != null) {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
        if (listener != null && rendered) {
            listener.onADClosed(this);
        }
        rendered = false;
    }
}
