/*
 * Implements the host's IMediation entry point. initMediationManager fills the static fields of
 * MediationManager, registers the platforms and wires up app-install tracking. The other methods
 * hand out the manager, hold two engine-wide switches in static fields and build the views that
 * show embedded materials. Media views read the video switch whenever a material is set.
 * showInstallToast looks up the latest downloaded but not installed app on the ZGSDK worker
 * thread, then posts a toast to the main thread.
 */
package com.eldedor.android.mediation.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daltedex.AdManager;
import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IDataCollect;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IInstallToastListener;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMediation;
import com.eldedor.android.mediation.api.IMediationManager;
import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.api.IUtility;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.impl.ks.KsPlatform;
import com.eldedor.android.mediation.impl.tencent.TCPlatform;
import com.eldedor.android.mediation.impl.zg.monitor.ZGApi;
import com.eldedor.android.mediation.impl.zg.monitor.ZGPackageReceiver;
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.eldedor.android.mediation.sdk.function.FunctionConfigUpdater;
import com.eldedor.android.mediation.sdk.policy.PolicyControl;

import java.util.Map;

import kotlin.Unit;

/**
 * The mediation engine's entry: it sets up the MediationManager and the engine-wide switches.
 */
public class Mediation implements IMediation {
    /**
     * Volatile, so a value set on one thread is seen by reads on others; it stays off until
     * allowPersonalizedMaterial(true) is called.
     */
    private static volatile boolean personalizedMaterialAllowed;
    /**
     * On by default. MaterialMediaView reads it each time a material is set, so a change affects
     * only materials set afterwards.
     */
    private static volatile boolean nativeVideoAllowed = true;

    @Override
    public void initMediationManager(Context context, IDataCollect dataCollect, IUtility utility, boolean debug) {
        // The application context is kept rather than the caller's, so a passed Activity is not
        // held by the static fields.
        Context app = context.getApplicationContext();
        MediationManager.sHostContext = app;
        MediationManager.sDataCollect = dataCollect;
        MediationManager.sUtility = utility;
        MediationManager.sDebugMode = debug;
        MediationManager.sPolicyControl = new PolicyControl(app);
        // An updater that is already present is kept, so calling this again does not drop function
        // configs set before.
        if (MediationManager.sFunctionConfigUpdater == null) {
            MediationManager.sFunctionConfigUpdater = new FunctionConfigUpdater();
        }
        // RelayActivityManager.init takes an Application, so it runs only when the application
        // context is one.
        if (app instanceof Application) {
            RelayActivityManager.getInstance().init((Application) app);
        }
        TCPlatform.register();
        KsPlatform.register();
        // Assigned directly, which replaces any earlier context, whereas ZGSDK.init keeps the
        // first one. Because it is set before the receiver is registered, ZGSDK.init from
        // onReceive keeps this context.
        ZGSDK.mContext = app;
        AdManager.init(app);
        // Platforms reach app-install tracking through Repository, which from here on points at
        // ZGApi.
        Repository.setZGApi(ZGApi.INSTANCE);
        // ZGPackageReceiver.register skips a repeated registration with the same application
        // context.
        ZGPackageReceiver.register(app);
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
        // The database query runs on the ZGSDK worker thread, off the caller's thread, and the
        // toast is posted back to the main looper.
        ZGSDK.INSTANCE.runOnWorkerThread(() -> {
            ZGRecord record = ZGSDK.INSTANCE.findLastDownloadedNotInstalled();
            if (record != null) {
                // fromCursor gives an empty app name for a null column, and in that case the
                // package name is shown instead.
                String name = record.getAppName().isEmpty() ? record.getPackageName() : record.getAppName();
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                        context.getString(R.string.install_toast_text, name), Toast.LENGTH_LONG).show());
            }
            // The worker takes a Kotlin () -> Unit, so this Java lambda must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    public IMaterialMediaView createMaterialMediaView() {
        return new MaterialMediaView(MediationManager.sHostContext);
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView customView, IEmbeddedMaterial material) {
        return registerCustomMaterialView(customView, material, null);
    }

    @Override
    public View registerCustomMaterialView(ICustomMaterialView customView, IEmbeddedMaterial material,
                                           Map<String, Object> extra) {
        View root = customView.getRootView();
        // Materials of another kind, or a custom view with no root, are returned as given and
        // never registered.
        if (!(material instanceof EmbeddedMaterialImpl) || root == null) {
            return root;
        }
        EmbeddedMaterialImpl embedded = (EmbeddedMaterialImpl) material;
        if (extra != null) {
            embedded.setSSPExtras(extra);
        }
        View wrapped = embedded.wrapMaterialView(root, customView.getCTAView(), customView.getTitleView(),
                customView.getDescriptionView(), customView.getIconView(), customView.getBannerView());
        // When wrapping gives nothing, the root itself is registered and returned.
        View materialView = wrapped == null ? root : wrapped;
        embedded.registerView(materialView.getContext(), materialView);
        embedded.setAdView(materialView);
        return materialView;
    }

    /**
     * Shows an embedded material's media: its video when videos are allowed and it has one, else
     * its image.
     */
    static class MaterialMediaView implements IMaterialMediaView {
        private final FrameLayout frame;

        MaterialMediaView(Context context) {
            frame = new FrameLayout(context);
        }

        /**
         * The media is shown one way, whatever the style.
         */
        @Override
        public void setMediaStyle(int style) {
        }

        @Override
        public void setEmbeddedMaterial(IEmbeddedMaterial material) {
            // Cleared first, so a second call replaces the previous media, and a non-embedded
            // material leaves the frame empty.
            frame.removeAllViews();
            if (!(material instanceof EmbeddedMaterialImpl)) {
                return;
            }
            ISSPMedia media = ((EmbeddedMaterialImpl) material).getMedia(frame.getContext(), nativeVideoAllowed);
            if (media != null && media.getMediaView() != null) {
                // The media fills the frame's width and takes its own height; loadMedia is called
                // only after the view is attached.
                frame.addView(media.getMediaView(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                media.loadMedia();
            }
        }

        /**
         * The media always fills the width, whatever the fit type.
         */
        @Override
        public void setFitType(int fitType) {
        }

        @Override
        public View getView() {
            return frame;
        }
    }
}
