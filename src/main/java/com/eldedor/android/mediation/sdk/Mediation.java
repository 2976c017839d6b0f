package com.eldedor.android.mediation.sdk;

import android.app.Application;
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

import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.impl.tencent.TCPlatform;
import com.eldedor.android.mediation.sdk.function.FunctionConfigUpdater;
import com.eldedor.android.mediation.sdk.policy.PolicyControl;

import java.util.Map;

/**
 * The mediation engine's entry: it sets up the MediationManager and the engine-wide switches.
 */
public class Mediation implements IMediation {
    private static volatile boolean personalizedMaterialAllowed;
    private static volatile boolean nativeVideoAllowed = true;

    @Override
    public void initMediationManager(Context context, IDataCollect dataCollect, IUtility utility, boolean debug) {
        Context app = context.getApplicationContext();
        MediationManager.sHostContext = app;
        MediationManager.sDataCollect = dataCollect;
        MediationManager.sUtility = utility;
        MediationManager.sDebugMode = debug;
        MediationManager.sPolicyControl = new PolicyControl(app);
        if (MediationManager.sFunctionConfigUpdater == null) {
            MediationManager.sFunctionConfigUpdater = new FunctionConfigUpdater();
        }
        if (app instanceof Application) {
            RelayActivityManager.getInstance().init((Application) app);
        }
        TCPlatform.register();
    }

    @Override
    public IMediationManager getMediationManager() {
        return MediationManager.getInstance();
    }

    @Override
    public void setDebugMode(boolean debug) {
        MediationManager.sDebugMode = debug;
    }

    @Override
    public boolean allowPersonalizedMaterial() {
        return personalizedMaterialAllowed;
    }

    @Override
    public void allowPersonalizedMaterial(boolean allow) {
        personalizedMaterialAllowed = allow;
    }

    @Override
    public void allowNativeVideo(boolean allow) {
        nativeVideoAllowed = allow;
    }

    /**
     * Whether embedded materials may play their video; media views ask it.
     */
    public static boolean isNativeVideoAllowed() {
        return nativeVideoAllowed;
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
