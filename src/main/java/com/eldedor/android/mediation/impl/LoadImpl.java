package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.api.TemplateSize;

import org.json.JSONObject;

import java.util.Map;

/**
 * One platform's load for one placement. A platform writes requestMediation(Context, int) and
 * reports through the on* methods; the loader that owns it listens.
 */
public abstract class LoadImpl {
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
    private int adConfigId;
    private double presetEcpm;
    private int innerGroupIndex;
    private int outerGroupIndex;

    public LoadImpl(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        this.mMediationSpace = mediationSpace;
        this.mPlacement = placement;
        this.loaderType = loaderType;
    }

    public abstract void requestMediation(Context context, int count);

    public abstract int getSSPId();

    public void requestMediation(Context context, int count, boolean autoCache, Map<String, Object> extras) {
        throw new UnsupportedOperationException("not built yet");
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
        throw new UnsupportedOperationException("not built yet");
    }

    public String notMetCondition() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onTimeOut() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean supportTimeOut() {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getMaxTimeOutTime() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean supportEcpmUpdate() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean supportCache() {
        throw new UnsupportedOperationException("not built yet");
    }

    public Looper getLooper() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void startCTAActivity(Context context, Intent intent) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void destroy() {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onLoadSucceed(MaterialImpl material) {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onLoadFailed(int errorCode) {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onLoadFailed(int errorCode, String errorMsg) {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onLoadFailed(String msg) {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onEcpmUpdated(double ecpm) {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onEcpmUpdateFailed() {
        throw new UnsupportedOperationException("not built yet");
    }

    protected void recordErrorCode(String key, int errorCode, String errorMsg) {
        throw new UnsupportedOperationException("not built yet");
    }
}
