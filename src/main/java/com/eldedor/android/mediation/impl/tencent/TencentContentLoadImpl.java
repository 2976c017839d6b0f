/*
 * Loads one content-feed item from the SDK's ContentAD for a placement and hands it to the
 * LoadImpl base as a TencentContentMaterialImpl. requestMediation runs inside
 * RelayActivityManager.runWithRelayActivity because ContentAD is built with an Activity. The
 * material still gets the original context, which it uses for its string resource. Results arrive
 * through ContentADListener: a non-empty list succeeds with its first item, and a null or empty
 * list or onNoContentAD fails. The loader turns timeouts off, so its timeout hooks return zero or
 * do nothing.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;

import java.util.List;

public class TencentContentLoadImpl extends LoadImpl {
    private String appId;

    public TencentContentLoadImpl(String appId, int ssp, String placementId, IMaterialLoaderType loadType) {
        super(ssp, placementId, loadType);
        this.appId = appId;
    }

    @Override
    public void requestMediation(final Context context, int count) {
        RelayActivityManager.getInstance().runWithRelayActivity(context, new RelayActivityManager.ARunnable() {
            @Override
            public void run(Activity activity) {
                new ContentAD(activity, appId, mPlacement, new ContentAD.ContentADListener() {
                    @Override
                    public void onContentADLoaded(List<ContentAdData> list) {
                        // A null list and an empty list are both reported as failure code 1000
                        // rather than through onNoContentAD. Items after the first are ignored.
                        if (list == null || list.size() == 0) {
                            onLoadFailed(1000);
                        } else {
                            TencentContentMaterialImpl material = new TencentContentMaterialImpl(
                                    list.get(0),
                                    context
                            );
                            onLoadSucceed(material);
                        }
                    }

                    @Override
                    public void onContentADError(ContentAdData adData, int i) {

                    }

                    @Override
                    public void onNoContentAD(int i) {
                        // The SDK's no-fill code is passed to the base unchanged.
                        onLoadFailed(i);
                    }

                    @Override
                    public void onContentADStatusChanged(ContentAdData adData) {

                    }

                    @Override
                    public void onADVideoLoaded(ContentAdData adData) {

                    }
                }).loadAD(1, 20001, true);
            }
        });
    }

    @Override
    public int getSSPId() {
        return ZGAdParserFactory.SSP_TENCENT;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }
}
