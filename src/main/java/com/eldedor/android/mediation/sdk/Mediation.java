package com.eldedor.android.mediation.sdk;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IDataCollect;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.IUtility;

import java.util.Map;

/**
 * The mediation engine's entry: it sets up the MediationManager and the engine-wide switches.
 */
public class Mediation implements IMediation {

    @Override
    public void initMediationManager(Context context, IDataCollect dataCollect, IUtility utility, boolean debug) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public IMediationManager getMediationManager() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setDebugMode(boolean debug) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean allowPersonalizedMaterial() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void allowNativeVideo(boolean allow) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void showInstallToast(Context context, IInstallToastListener listener) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public IMaterialMediaView createMaterialMediaView() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView customView, IEmbeddedMaterial material) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView customView, IEmbeddedMaterial material,
                                           Map<String, Object> extra) {
        throw new UnsupportedOperationException("not built yet");
    }
}
