package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.api.TemplateSize;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One platform's load for one placement. A platform writes requestMediation(Context, int) and
 * reports through the on* methods; the loader that owns it listens.
 */
public abstract class LoadImpl {
    public static final long DEFAULT_TIMEOUT_MILLIS = 30000;
    protected final int mMediationSpace;
    protected final String mPlacement;
    protected AppDownloadConfirmPolicy mAppDownloadConfirmPolicy;
    private final IMaterialLoaderType loaderType;
    private ILoadImplListener listener;
    private String searchId;
    private int choicePlacement;
    private TemplateSize templateSize;
    private Map<String, Object> sspExtras;
    private String[] mergedLineItemIds;
    private String lineItemId;
    private int adConfigId;
    private double presetEcpm;
    private int innerGroupIndex;
    private int outerGroupIndex;
    private JSONObject extraGroupInfo;
    private double updatedEcpm;

    public LoadImpl(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        this.mMediationSpace = mediationSpace;
        this.mPlacement = placement;
        this.loaderType = loaderType;
    }

    public abstract void requestMediation(Context context, int count);

    public abstract int getSSPId();

    /**
     * The loader's form; the platforms here load the same way for an auto cache and with extra
     * parameters, so it asks the platform for count materials.
     */
    public void requestMediation(Context context, int count, boolean autoCache, Map<String, Object> extras) {
        requestMediation(context, count);
    }

    public IMaterialLoaderType getLoaderType() {
        return loaderType;
    }

    public void setLoadImplListener(ILoadImplListener listener) {
        this.listener = listener;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setChoicePlacement(int choicePlacement) {
        this.choicePlacement = choicePlacement;
    }

    public void setTemplateSize(TemplateSize templateSize) {
        this.templateSize = templateSize;
    }

    public void setSSPExtras(Map<String, Object> sspExtras) {
        this.sspExtras = sspExtras;
    }

    public void setMergedLineItemIds(String[] mergedLineItemIds) {
        this.mergedLineItemIds = mergedLineItemIds;
    }

    /**
     * The line item of the entry this load requests for; its materials carry it.
     */
    public void setLineItemId(String lineItemId) {
        this.lineItemId = lineItemId;
    }

    public void setAppDownloadConfirmPolicy(AppDownloadConfirmPolicy policy) {
        this.mAppDownloadConfirmPolicy = policy;
    }

    public void setAdConfigId(int adConfigId) {
        this.adConfigId = adConfigId;
    }

    public void setPresetEcpm(double presetEcpm) {
        this.presetEcpm = presetEcpm;
    }

    public void setInnerGroupIndex(int innerGroupIndex) {
        this.innerGroupIndex = innerGroupIndex;
    }

    public void setOuterGroupIndex(int outerGroupIndex) {
        this.outerGroupIndex = outerGroupIndex;
    }

    public void setExtraGroupInfo(JSONObject extraGroupInfo) {
        this.extraGroupInfo = extraGroupInfo;
    }

    /**
     * What keeps this platform from loading now; null when nothing does.
     */
    public String notMetCondition() {
        return null;
    }

    public void onTimeOut() {
    }

    public boolean supportTimeOut() {
        return true;
    }

    /**
     * How long a load may take before it ends as timed out, in milliseconds.
     */
    public long getMaxTimeOutTime() {
        return DEFAULT_TIMEOUT_MILLIS;
    }

    public boolean supportEcpmUpdate() {
        return false;
    }

    public boolean supportCache() {
        return true;
    }

    /**
     * The looper the platform calls back on; null lets the loader pick one.
     */
    public Looper getLooper() {
        return null;
    }

    public void startCTAActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Hands the material, bound to this load's space, placement and settings, to the loader.
     */
    protected void onLoadSucceed(MaterialImpl material) {
        onLoadSucceed(Collections.singletonList(material));
    }

    /**
     * One answer of the platform with several ads: one fill of them all.
     */
    protected void onLoadSucceed(List<MaterialImpl> materials) {
        for (MaterialImpl material : materials) {
            material.bind(this, mMediationSpace, adConfigId, getSSPId(), mPlacement, outerGroupIndex, innerGroupIndex,
                    searchId, sspExtras, updatedEcpm, lineItemId);
        }
        if (listener != null) {
            listener.onLoadSucceed(materials);
        }
    }

    protected void onLoadFailed(int errorCode) {
        if (listener != null) {
            listener.onLoadFailed(errorCode);
        }
    }

    protected void onLoadFailed(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onLoadFailed(errorCode, errorMsg);
        }
    }

    protected void onLoadFailed(String msg) {
        if (listener != null) {
            listener.onLoadFailed(msg);
        }
    }

    protected void onEcpmUpdated(double ecpm) {
        this.updatedEcpm = ecpm;
        if (listener != null) {
            listener.onEcpmUpdated(ecpm);
        }
    }

    protected void onEcpmUpdateFailed() {
        this.updatedEcpm = 0;
        if (listener != null) {
            listener.onEcpmUpdateFailed();
        }
    }

    protected void recordErrorCode(String key, int errorCode, String errorMsg) {
        if (listener != null) {
            listener.recordErrorCode(key, errorCode, errorMsg);
        }
    }
}
