/*
 * Exposes a NativeUnifiedADData's title, description and image URLs to the mediation layer. Every
 * click and the first exposure are reported twice: to the material itself and to TCPlatform.host,
 * which writes them to the data collector. registerView and unRegisterView form a pair around one
 * view.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.IDrawMaterial;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.WeakReference;

/**
 * Embedded material around one unified native ad. The ad data reports no clicks or exposures of
 * its own: the material takes clicks on the registered view and counts the exposure when the
 * wrapped view is first attached. It is also the material of draw spaces.
 */
class TencentEmbeddedUnifiedMaterialImpl extends EmbeddedMaterialImpl implements IDrawMaterial {
    private final NativeUnifiedADData nativeAd;
    private final String actionTitle;
    /**
     * Held weakly, so the host's view is not kept alive, but unRegisterView can still clear the
     * listener it set.
     */
    private WeakReference<View> registeredView = new WeakReference<>(null);

    TencentEmbeddedUnifiedMaterialImpl(Context context, NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
        // The string is read once from the context given at load, and the context is not kept.
        this.actionTitle = context.getString(R.string.open_connection);
    }

    @Override
    public int getMaterialType() {
        return 57;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getActionTitle() {
        return actionTitle;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getBannerUrl() {
        return nativeAd.getImgUrl();
    }

    @Override
    public boolean registerView(Context context, View view) {
        view.setOnClickListener(v -> {
            onClick();
            // The material's own click callback runs first, then the platform's click report.
            TCPlatform.host.trackAdClick(this);
        });
        registeredView = new WeakReference<>(view);
        return true;
    }

    @Override
    public void unRegisterView() {
        // When the view has already been collected, only the reference is reset.
        View view = registeredView.get();
        if (view != null) {
            view.setOnClickListener(null);
        }
        registeredView = new WeakReference<>(null);
    }

    @Override
    public View wrapMaterialView(View materialView, View actionView, View titleView, View descriptionView,
                                 View iconView, View mediaView) {
        materialView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself before reporting, so re-attaching the same view
                // counts nothing more. Wrapping a view again adds a new listener.
                v.removeOnAttachStateChangeListener(this);
                onSSPShown();
                // The raw ad data is passed so the host can add its ADM fields to the exposure
                // record.
                TCPlatform.host.trackAdExpose(nativeAd, TencentEmbeddedUnifiedMaterialImpl.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return materialView;
    }

    @Override
    public int getImageOrientation() {
        return 0;
    }

    @Override
    public int getMediaType() {
        return 0;
    }
}
