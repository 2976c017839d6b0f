/*
 * Holds, per ad space, the wrapped click and close listeners and the fetch callback given at
 * construction, plus the reward listener, context, container and view objects that a show call
 * sets afterwards through setters. Only spaceId is final. release nulls every other field, after
 * which each getter returns null, so code that reads the config later must handle null.
 */
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.compat.MaterialViewCompat;

/**
 * What a show call of one ad space left for the load that may finish after it: listeners, the
 * fetch callback and where to show.
 */
public class MaterialConfig {
    /**
     * The one field that release keeps.
     */
    private final int spaceId;
    private ClickListenerWrapper clickListener;
    private CloseListenerWrapper closeListener;
    /**
     * Stored as the base IFetchCallBack, so only onFailed can be called without knowing the
     * material kind.
     */
    private CarrackManager.IFetchCallBack fetchCallback;
    private IncentiveListenerWrapper incentiveListener;
    /**
     * These match the show arguments of CarrackManager by type: the Context of showIncentive, the
     * ViewGroup of showStrip, the compat and custom view of showEmbeddedUseBBase, and the
     * MaterialViewCompat of showEmbeddedUseTemplate; each stays null until its setter runs.
     */
    private Context context;
    private ViewGroup container;
    private BBaseMaterialViewCompat bbaseCompat;
    private ICustomMaterialView customView;
    private MaterialViewCompat templateCompat;

    public MaterialConfig(int spaceId, ClickListenerWrapper clickListener, CloseListenerWrapper closeListener,
                          CarrackManager.IFetchCallBack fetchCallback) {
        this.spaceId = spaceId;
        this.clickListener = clickListener;
        this.closeListener = closeListener;
        this.fetchCallback = fetchCallback;
    }

    public ClickListenerWrapper getClickListener() {
        return clickListener;
    }

    public CloseListenerWrapper getCloseListener() {
        return closeListener;
    }

    public CarrackManager.IFetchCallBack getFetchCallback() {
        return fetchCallback;
    }

    public IncentiveListenerWrapper getIncentiveListener() {
        return incentiveListener;
    }

    public void setIncentiveListener(IncentiveListenerWrapper incentiveListener) {
        this.incentiveListener = incentiveListener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public BBaseMaterialViewCompat getBBaseCompat() {
        return bbaseCompat;
    }

    public void setBBaseCompat(BBaseMaterialViewCompat bbaseCompat) {
        this.bbaseCompat = bbaseCompat;
    }

    public ICustomMaterialView getCustomView() {
        return customView;
    }

    public void setCustomView(ICustomMaterialView customView) {
        this.customView = customView;
    }

    public MaterialViewCompat getTemplateCompat() {
        return templateCompat;
    }

    public void setTemplateCompat(MaterialViewCompat templateCompat) {
        this.templateCompat = templateCompat;
    }

    /**
     * Drops what the show call left, so no listener or view outlives it.
     */
    public void release() {
        clickListener = null;
        closeListener = null;
        fetchCallback = null;
        incentiveListener = null;
        context = null;
        container = null;
        bbaseCompat = null;
        customView = null;
        templateCompat = null;
    }
}
