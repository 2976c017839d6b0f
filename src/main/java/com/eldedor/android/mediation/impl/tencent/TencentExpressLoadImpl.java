/*
 * Loads one template ad through NativeExpressAD and hands it to the mediation layer as a
 * TencentExpressMaterial. requestMediation picks the Activity the SDK needs: the host's current
 * activity in a Unity app, otherwise a relay activity. The listener sorts the returned views by
 * eCPM, reports the top value and wraps the top view. Later exposure, click and close callbacks go
 * to that material and to the host trackers. loadAD is always called with 1, whatever count is
 * passed.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.RelayActivityManager;
import com.eldedor.android.mediation.impl.Utility;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class TencentExpressLoadImpl extends LoadImpl {
    private String appId;

    public TencentExpressLoadImpl(String appId, int sspId, String placementId, IMaterialLoaderType materialLoaderType) {
        super(sspId, placementId, materialLoaderType);
        this.appId = appId;
    }

    @Override
    public void requestMediation(Context context, int count) {
        Activity activity = TCPlatform.host.getActivityContext();
        // The host activity is used directly only when it is non-null and the app is a Unity app;
        // otherwise loading waits until RelayActivityManager supplies an activity.
        if (activity != null && Utility.isUnityApp(context)) {
            loadExpressAd(activity);
        } else {
            RelayActivityManager.getInstance().runWithRelayActivity(context, (relayActivity) -> loadExpressAd(relayActivity));
        }
    }

    private void loadExpressAd(Activity activity) {
        NativeExpressAD expressAD = new NativeExpressAD(activity, new ADSize(-1, -2), appId, mPlacement, new NativeExpressAD.NativeExpressADListener() {

            // Assigned only in onADLoaded, so the exposure, click and close callbacks depend on a
            // successful load having come first.
            TencentExpressMaterial expressMaterial;

            @Override
            public void onNoAD(AdError adError) {
                // On no fill, the eCPM failure is reported before the load failure, and then the
                // SDK error code and message are recorded under TENCENT_ERROR_CODE_HDS.
                onEcpmUpdateFailed();
                onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                recordErrorCode("TENCENT_ERROR_CODE_HDS", adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list counts as a failed load with code 1000.
                if (list == null || list.size() == 0) {
                    onEcpmUpdateFailed();
                    onLoadFailed(1000);
                } else {
                    try {
                        // Highest first, so the reported eCPM and the wrapped material come from
                        // the same view. Example: parsed levels 3.0 and 8.5 sort as 8.5, 3.0, and
                        // 8.5 is reported.
                        Collections.sort(list, (NativeExpressADView o1, NativeExpressADView o2) -> compareEcpm(o1, o2));
                        double ecpm = TCPlatform.parseEcpm(list.get(0).getBoundData().getECPMLevel());
                        // Only a positive value is reported; zero, a negative value, or an
                        // exception while sorting or parsing reports failure instead, and the load
                        // still succeeds below.
                        if (ecpm > 0) {
                            onEcpmUpdated(ecpm);
                        } else {
                            onEcpmUpdateFailed();
                        }
                    } catch (Exception e) {
                        onEcpmUpdateFailed();
                        e.printStackTrace();
                    }
                    // The top view is wrapped even when its eCPM could not be read.
                    expressMaterial = new TencentExpressMaterial(list.get(0));
                    onLoadSucceed(expressMaterial);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                expressMaterial.onSSPShown();
                TCPlatform.host.trackAdExpose(adView, expressMaterial);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                expressMaterial.onClick();
                TCPlatform.host.trackAdClick(expressMaterial);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                expressMaterial.onClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            // Sorts by eCPM, highest first
            private int compareEcpm(NativeExpressADView a, NativeExpressADView b) {
                return Double.compare(TCPlatform.parseEcpm(b.getBoundData().getECPMLevel()), TCPlatform.parseEcpm(a.getBoundData().getECPMLevel()));
            }
        });
        // The SDK's no-confirm download policy is set only for NoConfirm; for any other value the
        // SDK keeps its default.
        if (mAppDownloadConfirmPolicy == AppDownloadConfirmPolicy.NoConfirm ) {
            expressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        }
        expressAD.loadAD(1);
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Declares no timeout support, in line with a maximum timeout of 0 and an empty onTimeOut.
     */
    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    @Override
    public int getSSPId() {
        return ZGAdParserFactory.SSP_TENCENT;
    }
}
