/*
 * The engine's entry point. initMediationManager takes a Context, a data collector, the host's
 * IUtility and a debug flag, and getMediationManager gives the manager that works per ad space. It
 * also holds global switches and builds views for embedded materials. MaterialViewCompat creates a
 * media view through it, registers its own layout, and adds the returned view.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface IMediation {
    void initMediationManager(Context context, IDataCollect dataCollect, IUtility utility, boolean debug);

    IMediationManager getMediationManager();

    void setDebugMode(boolean debug);

    boolean allowPersonalizedMaterial();

    void allowPersonalizedMaterial(boolean allow);

    void allowNativeVideo(boolean allow);

    void showInstallToast(Context context, IInstallToastListener listener);

    IMaterialMediaView createMaterialMediaView();

    View registerCustomMaterialView(ICustomMaterialView customView, IEmbeddedMaterial material);

    View registerCustomMaterialView(ICustomMaterialView customView, IEmbeddedMaterial material, Map<String, Object> extra);
}
