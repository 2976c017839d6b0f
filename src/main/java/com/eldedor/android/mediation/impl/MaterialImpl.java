/*
 * Holds what LoadImpl.bind copied from the load that filled this material (space, config id, SSP
 * id, placement, group indexes, search id, ecpm, line item), plus the listeners and extras a
 * caller sets. A platform subclass reports shows, clicks and closes through onSSPShown, onClick
 * and onClose. Shows and clicks go through recordEvent, which feeds MediationManager's static
 * policy control and data collector when they are set, and then sends an SspEvent. The first show
 * with a load record creates the show record, and later events and destroy use it. bind must come
 * first, because recordEvent does nothing without a loader type.
 */
package com.eldedor.android.mediation.impl;

import android.view.View;

import com.daltedex.AdInfo;
import com.daltedex.AdManager;
import com.daltedex.MetisAdRecord;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.policy.PolicyType;
import com.eldedor.android.mediation.utility.SspEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad that a platform filled, as the mediation engine and its callers see it.
 */
public abstract class MaterialImpl implements IMaterial {
    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;
    private Map<String, Object> sspExtras;
    private int materialSpace;
    private int configId;
    private int sspId;
    private String placement;
    private int outerGroupIndex;
    private int innerGroupIndex;
    private String lineItemId;
    private String searchId;
    private IMaterialLoaderType loaderType;
    private double ecpm;
    /**
     * Set through attachLoadRecord, for example by MaterialImplRef.setLoadRecord; without it no
     * show record is ever made.
     */
    private AdInfo loadRecord;
    private MetisAdRecord metisRecord;
    private View adView;

    public abstract int getMaterialType();

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        this.sspExtras = extras;
    }

    public int getMaterialSpace() {
        return materialSpace;
    }

    public int getConfigId() {
        return configId;
    }

    public int getSSPId() {
        return sspId;
    }

    public String getPlacement() {
        return placement;
    }

    public int getOuterGroupIndex() {
        return outerGroupIndex;
    }

    public int getInnerGroupIndex() {
        return innerGroupIndex;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getSearchId() {
        return searchId;
    }

    /**
     * Binds the material to the load that filled it.
     */
    void bind(LoadImpl load, int materialSpace, int configId, int sspId, String placement, int outerGroupIndex,
              int innerGroupIndex, String searchId, Map<String, Object> sspExtras, double ecpm, String lineItemId) {
        // This is the value recordEvent checks, so a material that was never bound reports no
        // events.
        this.loaderType = load.getLoaderType();
        this.materialSpace = materialSpace;
        this.configId = configId;
        this.sspId = sspId;
        this.placement = placement;
        this.outerGroupIndex = outerGroupIndex;
        this.innerGroupIndex = innerGroupIndex;
        this.searchId = searchId;
        // Copied at bind time; an onEcpmUpdated on the load after the success does not reach this
        // material.
        this.ecpm = ecpm;
        this.lineItemId = lineItemId;
        // Extras a caller set before binding win over the load's extras.
        if (this.sspExtras == null) {
            this.sspExtras = sspExtras;
        }
    }

    public void attachLoadRecord(AdInfo loadRecord) {
        this.loadRecord = loadRecord;
    }

    /**
     * The view the material is shown in, for the record of its show.
     */
    public void setAdView(View adView) {
        this.adView = adView;
    }

    /**
     * The record of this material's show, null until it is shown.
     */
    protected MetisAdRecord getMetisRecord() {
        return metisRecord;
    }

    public IMaterialLoaderType getLoaderType() {
        return loaderType;
    }

    /**
     * The ecpm the platform reported for the load, 0 when it reported none.
     */
    public double getEcpm() {
        return ecpm;
    }

    /**
     * Returns the bound ecpm; there is no separate updated value here.
     */
    public double getUpdatedEcpm() {
        return getEcpm();
    }

    /**
     * The platform showed the ad: the impression is counted for the policies and reported.
     */
    public void onSSPShown() {
        // The impression is counted and reported on every call, repeats included; only the record
        // below is made once.
        recordEvent(PolicyType.Impression, "/HDS/AD_SHOWN", 3);
        // The record reports to the host's provider, so it is made only when the SDK has one.
        if (metisRecord == null && loadRecord != null && AdManager.getAppInfoProvider() != null) {
            metisRecord = new MetisAdRecord(materialSpace, loadRecord);
            // The record is keyed by this material's hashCode.
            metisRecord.setAdKey(hashCode());
            // Uses the view from setAdView, else a strip material's own ad view, else no view; the
            // record is made either way.
            View view = adView != null ? adView : this instanceof StripMaterialImpl ? ((StripMaterialImpl) this).getAdView() : null;
            if (view != null) {
                metisRecord.setAdView(view);
            }
            // onExpose runs once, when the record is created; markSdkExpose below runs on every
            // show once a record exists.
            metisRecord.onExpose();
        }
        if (metisRecord != null) {
            metisRecord.markSdkExpose();
        }
    }

    /**
     * The ad was clicked: the click is counted and reported, then the click listener is told.
     */
    public void onClick() {
        // The click is recorded before the listener runs, so a listener that destroys the material
        // cannot stop the count.
        recordEvent(PolicyType.Click, "/HDS/AD_CLICK", 4);
        if (metisRecord != null) {
            metisRecord.onClicked();
        }
        // Read once into a local, so destroy clearing the field between the check and the call
        // does no harm.
        OnMaterialClickListener listener = clickListener;
        if (listener != null) {
            listener.onMaterialClick();
        }
    }

    /**
     * A close goes through no recordEvent; it only marks the record and tells the close listener.
     */
    public void onClose() {
        if (metisRecord != null) {
            metisRecord.markAdClose();
        }
        OnMaterialCloseListener listener = closeListener;
        if (listener != null) {
            listener.onMaterialClose();
        }
    }

    @Override
    public void destroy() {
        // Only the listeners and the record are released; the bound fields stay readable after
        // destroy.
        clickListener = null;
        closeListener = null;
        if (metisRecord != null) {
            metisRecord.onDestroy();
        }
    }

    private void recordEvent(PolicyType type, String path, int sspEventType) {
        if (loaderType == null) {
            return;
        }
        // The policy control and the collector get an empty string for a null placement, while the
        // SspEvent below gets the raw value.
        String placementId = placement == null ? "" : placement;
        // Each static hook is checked for null, so while neither is set only the SspEvent is sent.
        if (MediationManager.sPolicyControl != null) {
            MediationManager.sPolicyControl.record(type, loaderType.getPlatform().getName(), loaderType.getName(),
                    materialSpace, placementId);
        }
        if (MediationManager.sDataCollect != null) {
            Map<String, Object> values = new HashMap<>();
            values.put("ad_space", materialSpace);
            values.put("placement", placementId);
            values.put("ad_type", loaderType.getName());
            values.put("ecpm", getEcpm());
            MediationManager.sDataCollect.recordData(path, values);
        }
        // The event type is the number the caller passed: 3 for a show, 4 for a click.
        SspEvent event = new SspEvent(sspEventType, materialSpace, sspId, searchId, placement, null, lineItemId);
        // The event carries whichever extras this material holds, the caller's or the load's.
        event.extras = sspExtras;
        event.sendSSP();
    }
}
