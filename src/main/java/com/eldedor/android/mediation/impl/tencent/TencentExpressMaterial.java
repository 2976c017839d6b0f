/*
 * Presents a loaded NativeExpressADView as a strip material. addStrip moves the view into the
 * given container and renders it, and getEcpm reads the level bound to the view. onClick reports
 * an app-ad track carrying the host parser's result. destroy releases the view and sets it to
 * null, so any later call that touches the view will fail.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.view.View;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.StripMaterialImpl;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

class TencentExpressMaterial extends StripMaterialImpl {
    private NativeExpressADView expressView;

    TencentExpressMaterial(NativeExpressADView expressView) {
        this.expressView = expressView;
    }

    @Override
    public boolean addStrip(ViewGroup viewGroup) {

        // A view can have only one parent, so it is detached from any earlier container before
        // being added; true is returned in every case.
        if (expressView.getParent() != null) {
            ViewGroup parent = (ViewGroup) expressView.getParent();
            parent.removeView(expressView);
        }
        viewGroup.addView(expressView);
        expressView.render();
        return true;
    }

    @Override
    public void destroy() {
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }

    @Override
    public View getAdView() {
        return expressView;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public double getEcpm() {
        AdData adData = expressView.getBoundData();
        // Falls back to the base class eCPM when the view has no bound data.
        if (adData != null) {
            return TCPlatform.parseEcpm(adData.getECPMLevel());
        }
        return super.getEcpm();
    }

    @Override
    public void onClick() {
        super.onClick();
        IZGApi iZGApi = Repository.getZGApi();
        // Tracking is skipped when no ZG API is registered; the host parser runs again on every
        // click to build the ext argument.
        if(iZGApi != null) {
            iZGApi.trackAppAd(
                    getMaterialSpace(),
                    getConfigId(),
                    getSSPId(),
                    getPlacement(),
                    getOuterGroupIndex(),
                    getInnerGroupIndex(),
                    null,
                    null,
                    TencentAdmUtils.parseAdmExt(expressView),
                    null,
                    true,
                    getUpdatedEcpm()
            );
        }
    }

    @Override
    public int getMaterialType() {
        return 51;
    }
}
