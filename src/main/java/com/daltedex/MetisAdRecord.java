/*
 * Records one ad's lifecycle and reports it as a single AD_STATES_EVENT. The constructor turns the
 * AdInfo into an AdStatesMessage, and the mark and click methods stamp times into it from
 * getElapsedTime. onExpose acts once: it arms a five-minute timeout, captures view geometry and
 * device state, and updates a static per-placement history shared by every record. Either
 * onDestroy after exposure or the timeout then runs onDestroyRecord, which merges SDK and
 * viewability timings and sends the map built by reportRecord.
 */
package com.daltedex;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.metis.check.ViewChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MetisAdRecord {

    public static final String TAG = "ADS.MetisAdRecord";
    private static final int MSG_TIMEOUT = 1001;
    private static final int MSG_CHECK_NATIVE_VIEW = 1002;
    /**
     * Five minutes; onExpose arms MSG_TIMEOUT with this delay, so a record whose onDestroy never
     * arrives is still reported, with reason timeout.
     */
    public static final long TIMEOUT_MS = 300000L;//ms
    private Handler handler;
    /**
     * Latest request, impression and click times per placement id, static so every record in the
     * process shares it; created by the first constructor, then read and updated by onExpose and
     * onClicked.
     */
    private static ConcurrentHashMap<String, PlacementHistory> sRecords;

    /**
     * Built in onExpose only when a live ad view is set; onDestroyRecord reads its area and time
     * totals.
     */
    private ViewabilityTracker impTracker;
    /**
     * Set by the first onExpose; it makes onExpose run once, and onDestroy does nothing until it
     * is set.
     */
    private boolean hasRequested = false;
    /**
     * Set by the timeout or by onDestroy so the record reports once; it also stops the view check
     * loop and new sampling posts from markSdkExpose.
     */
    private boolean destroyed = false;
    private boolean clicked = false;
    private boolean isThirdSdkAd;
    /**
     * True for native and draw ads, whose SDK expose and click times come from
     * adRequest.sdkStatesMap at destroy, not from markSdkExpose and onClicked.
     */
    private boolean isCertainSdkAd;
    private boolean isExpressAd;
    /**
     * Held weakly so the record does not keep the ad view alive; a collected view just ends the
     * checks.
     */
    private WeakReference<View> adViewRef;
    private int checkCount = 0;
    /**
     * Each nonzero ViewChecker result plus a comma, e.g. results 2 then 5 give "2,5,"; sent as
     * ad_view_check_result_list.
     */
    private String checkResults = "";
    private AdInfo adRequest;
    /**
     * Set by setAdKey; reported as ad_uuid and used to find this ad's entry in
     * adRequest.sdkStatesMap.
     */
    private int adKey;
    private int tuId;
    /**
     * The previous record's request, impression and click times for the same placement, copied in
     * onExpose; they stay 0 on a placement's first exposure.
     */
    private long lastRequestTime = 0;
    private long lastImpTime = 0;
    private long lastClickTime = 0;
    private AdStatesMessage stateMessage;

    public MetisAdRecord(int tuId, AdInfo adInfo){
        this.tuId = tuId;
        this.adRequest = adInfo;
        this.stateMessage = createStateMessage(adInfo);
        this.isThirdSdkAd = isRewardOrFullscreenType();
        this.isCertainSdkAd = isNativeOrDrawType();
        this.isExpressAd = isExpressType();
        AdLogger.log(TAG, "MetisAdRecord create ===: " + getRecordKey());

        // The no-argument Handler binds to the calling thread's Looper, so the record must be
        // built on a thread that has one; all messages and posted runnables run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    AdLogger.log(TAG, "mTimeoutHandler handleMessage tu : " + tuId + ", mHasDestory: " + destroyed);
                    // onDestroy sets destroyed first, so a timeout firing after it sends no second
                    // report.
                    if (!destroyed) {
                        destroyed = true;
                        onDestroyRecord(true);
                    }
                } else if (msg.what == MSG_CHECK_NATIVE_VIEW) {
                    // checkCount rises once per failed check, so checks run at counts 0 through
                    // 10: at most 11 checks, 500 ms apart.
                    if (checkCount > 10 || destroyed){
                        handler.removeMessages(MSG_CHECK_NATIVE_VIEW);
                        return;
                    }
                    if (adViewRef != null){
                        View nativeView = adViewRef.get();
                        // A collected view or a missing parent ends the loop quietly, since
                        // nothing reschedules it.
                        if (nativeView == null){
                            return;
                        }
                        // A plain View is checked through its parent, so the check always gets a
                        // container.
                        ViewGroup group = nativeView instanceof ViewGroup ? (ViewGroup) nativeView : (ViewGroup) nativeView.getParent();
                        if (group == null){
                            return;
                        }
                        // 环视数据
                        int checkResult = ViewChecker.check(group, 1);
                        // A nonzero result counts as not yet passed: it is recorded and the check
                        // repeats in 500 ms.
                        if (checkResult != 0){
                            handler.sendEmptyMessageDelayed(MSG_CHECK_NATIVE_VIEW, 500L);
                            checkResults = checkResults + checkResult + ",";
                            checkCount++;
                        }else {
                            // platform 118 triggers sampling once the native view check passes
                            if (stateMessage != null && stateMessage.platform == 118){
                                reportSampling(false);
                            }
                        }
                        AdLogger.log(TAG, "mTimeoutHandler handleMessage tu : " + tuId + ", hashcode : " + getRecordKey() + ", checkFlag: " + checkResult + ", mCheckNativeViewResult : " + checkResults);
                    }
                }
            }
        };
        if (sRecords == null){
            sRecords = new ConcurrentHashMap<>();
        }
    }

    /**
     * Delay from an SDK expose to its sampling run: 1200 ms for reward, fullscreen and
     * interstitial ads, 300 ms for the rest.
     */
    private long getExposeDelay() {
        if (isRewardOrFullscreenType()){
            return 1200L;
        }
        return 300L;
    }

    /**
     * Log key of request type and the message's hashCode, e.g. native(12345); null once the
     * message is cleared.
     */
    private String getRecordKey() {
        return stateMessage != null ? (stateMessage.requestAdType + "(" + stateMessage.hashCode() + ")") : null;
    }

    private boolean isRewardOrFullscreenType() {
        if (adRequest == null){
            return false;
        }
        ArrayList<String> types = new ArrayList<>();
        types.add("reward");
        types.add("fullscreen");
        types.add("interstitial");
        return types.contains(adRequest.adType);
    }

    private boolean isExpressType() {
        return adRequest != null
                && "express".equals(adRequest.adType);
    }

    private boolean isNativeOrDrawType() {
        if (adRequest == null){
            return false;
        }
        return "native".equals(adRequest.adType) || "draw".equals(adRequest.adType);
    }

    /**
     * 视频跳过
     */
    public void markVideoSkip() {
        if (stateMessage != null) {
            stateMessage.sdkVideoSkipTime = getElapsedTime();
        }
    }

    /**
     * 视频播放完成
     */
    public void markVideoComplete() {
        if (stateMessage != null) {
            stateMessage.sdkVideoCompleteTime = getElapsedTime();
        }
    }

    /**
     * 广告关闭
     */
    public void markAdClose() {
        if (stateMessage != null) {
            stateMessage.sdkAdCloseTime = getElapsedTime();
        }
    }

    /**
     * nativeExpress Ad render fail
     */
    public void markRenderFail() {
        // Only the first render failure is kept; 0 marks the time as unset.
        if (stateMessage != null && stateMessage.adRenderFailTime == 0) {
            stateMessage.adRenderFailTime = getElapsedTime();
        }
        AdLogger.log(TAG, "express ad onRenderFail key ===: " + getRecordKey());
    }

    /**
     * nativeExpress Ad render success
     */
    public void markRenderSuccess() {
        if (stateMessage != null && stateMessage.adRenderSuccessTime == 0) {
            stateMessage.adRenderSuccessTime = getElapsedTime();
        }
        AdLogger.log(TAG, "express ad onRenderSuccess key ===: " + getRecordKey());
    }

    /**
     * sdk展示
     */
    public void markSdkExpose() {
        // Only for ads other than native and draw, and only when the list exists. Each expose
        // appends its time and, unless destroyed, queues its own sampling run after
        // getExposeDelay, so repeated exposes sample repeatedly.
        if (!isCertainSdkAd && stateMessage != null && stateMessage.sdkAdExposeTime != null) {
            stateMessage.sdkAdExposeTime.add(getElapsedTime());
            AdLogger.log(TAG, "certain ad onSDKExpose key ===: " + getRecordKey());
            if (!destroyed){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportSampling(false);
                    }
                }, getExposeDelay());
            }
        }
    }

    public void onClicked () {
        if (stateMessage == null){
            return;
        }
        // Every click is counted and timed; ads other than native and draw also log it as an SDK
        // click, since those two take SDK clicks from sdkStatesMap at destroy.
        stateMessage.clickAdNum++;
        stateMessage.clickAdTimeList.add(getElapsedTime());
        if (!isCertainSdkAd){
            stateMessage.sdkAdClickTimeList.add(getElapsedTime());
        }
        // This is the record's first click time, not the current one, so the history keeps the
        // first click and the logged interval is first click minus the previous record's click.
        long currentClickTime = firstOf(stateMessage.clickAdTimeList);
        if (!clicked) {
            String placement = stateMessage.placementId;
            // The entry exists only after an onExpose on this placement; a click before that
            // leaves the history unchanged but still sets clicked.
            if (sRecords.containsKey(placement)){
                PlacementHistory placementHistory = sRecords.get(placement);
                placementHistory.clickTime = currentClickTime;
                sRecords.put(placement, placementHistory);
            }
            clicked = true;
        }
        AdLogger.log(TAG, "onClicked key ===: " + getRecordKey());
        AdLogger.log(TAG, "onClicked last click interval ===: " + (currentClickTime - lastClickTime) +", num : " + stateMessage.clickAdNum);
        AdLogger.log(TAG, "onClicked mAdStatesMessage : " + stateMessage.toString());
    }

    public void onDestroy () {
        AdLogger.log(TAG, "onDestory key ===: " + getRecordKey());
        // Before onExpose nothing is reported. destroyed is set at once so the timeout cannot also
        // report; the report runs 1000 ms later, then adRequest and stateMessage are cleared and
        // the mark methods become no-ops.
        if (!destroyed && hasRequested) {
            destroyed = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDestroyRecord(false);
                    adRequest = null;
                    stateMessage = null;
                }
            }, 1000);
        }
    }

    public void onExpose () {
        // Handled once per record; a record built without AdInfo never gets here.
        if (hasRequested || stateMessage == null) {
            return;
        }

        hasRequested = true;
        // Drops everything queued before exposure, including sampling runs posted by
        // markSdkExpose, before arming the timeout.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        this.stateMessage.tu = this.tuId;
        this.adRequest.tu = tuId;
        this.stateMessage.adHashCode = adKey;
        this.stateMessage.impAdTime = getElapsedTime();
        // Reward, fullscreen and interstitial ads sample at once with the button flag set and
        // publish their impression time in AdManager.latestImpTime; onDestroyRecord later looks
        // that time up in AdManager.thirdSdkTotalTimes.
        if (isThirdSdkAd){
            AdManager.latestImpTime = this.stateMessage.impAdTime;
            reportSampling(true);
        }
        if (this.adViewRef != null) {
            final View adView = this.adViewRef.get();
            if (adView != null) {
                if ("native".equals(stateMessage.requestAdType)) {
                    handler.sendEmptyMessage(MSG_CHECK_NATIVE_VIEW);
                }
                stateMessage.isAdViewShown = AdUtils.isViewShown(adView);
                this.impTracker = ViewabilityTracker.create(tuId, stateMessage.requestAdType, stateMessage.placementId);
                this.impTracker.track(adView);
                ViewInfo viewInfo = ViewInfo.of(adView);
                // Geometry is re-read 300 ms later only when both sides are 0, and the null check
                // inside covers a record destroyed meanwhile; a view with one zero side is taken
                // as it is.
                if (viewInfo.width == 0 && viewInfo.height == 0) {
                    // nativeExpress 未撑开
                    adView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stateMessage != null) {
                                ViewInfo expressInfo = ViewInfo.of(adView);
                                stateMessage.viewPixelW = expressInfo.width;
                                stateMessage.viewPixelH = expressInfo.height;
                                stateMessage.viewPixelX = expressInfo.x;
                                stateMessage.viewPixelY = expressInfo.y;
                                stateMessage.impAdAreaPercent = ViewInfo.getAreaPercent(adView);
                            }
                        }
                    }, 300);
                } else {
                    stateMessage.viewPixelW = viewInfo.width;
                    stateMessage.viewPixelH = viewInfo.height;
                    stateMessage.viewPixelX = viewInfo.x;
                    stateMessage.viewPixelY = viewInfo.y;
                    stateMessage.impAdAreaPercent = ViewInfo.getAreaPercent(adView);
                }
            }
        }
        stateMessage.isAppForeground = !AdManager.getAppInfoProvider().isOnlineMode();
        if (AdManager.appContext != null) {
            stateMessage.isLocked = AdUtils.isLocked(AdManager.appContext);
            stateMessage.isScreenOn = AdUtils.isScreenOn(AdManager.appContext);
            stateMessage.isUsbConnected = AdUtils.isUsbConnected(AdManager.appContext);
        }

        String placement = stateMessage.placementId;
        PlacementHistory placementHistory;
        // read last imp, request, click time
        if (sRecords.containsKey(placement)){
            placementHistory = sRecords.get(placement);
            lastRequestTime = placementHistory.requestTime;
            lastImpTime = placementHistory.impTime;
            lastClickTime = placementHistory.clickTime;
        }else {
            placementHistory = new PlacementHistory();
        }
        // update imp, request time
        placementHistory.requestTime = stateMessage.requestAdTime;
        placementHistory.impTime = stateMessage.impAdTime;
        sRecords.put(placement, placementHistory);

        AdLogger.log(TAG, "onExpose key ===: " + getRecordKey());
        AdLogger.log(TAG, "onExpose last request interval ===: " + (stateMessage.requestAdTime - lastRequestTime));
        AdLogger.log(TAG, "onExpose last imp interval ===: " + (stateMessage.impAdTime - lastImpTime) );
        AdLogger.log(TAG, "onExpose mAdStatesMessage : " + stateMessage.toString());
    }

    /**
     * 视频播放错误
     */
    public void markAdError() {
        if (stateMessage != null) {
            stateMessage.sdkVideoErrorTime = getElapsedTime();
        }
    }

    /**
     * 视频播放校验
     */
    public void markRewardVerify() {
        if (stateMessage != null) {
            stateMessage.sdkRewardVerifyTime = getElapsedTime();
        }
    }

    /**
     * Starts a MetisSampler for this ad's tu, platform, placement and type; the flag is true only
     * for the immediate sampling in onExpose.
     */
    private void reportSampling(boolean isButtonAd){
        if (stateMessage == null){
            return;
        }
        AdLogger.log(MetisSampler.TAG, "startSamplingCollect tu: " + stateMessage.tu + ", platform: " + stateMessage.platform + ", type: " + stateMessage.requestAdType);
        new MetisSampler
                .Builder()
                .setTu(this.stateMessage.tu)
                .setPlatform(this.stateMessage.platform)
                .setPlacement(this.stateMessage.placementId)
                .setAdType(this.stateMessage.requestAdType)
                .setButton(isButtonAd)
                .build()
                .collectAndUpload();
    }

    public AdStatesMessage getStateMessage(){
        return stateMessage;
    }

    public boolean isThirdSdkAd(){
        return this.isThirdSdkAd;
    }

    public void setAdView(View adView) {
        AdLogger.log(TAG, "setAdView adView ===: " + getRecordKey());
        this.adViewRef = new WeakReference<>(adView);
    }

    public void setAdKey (int key) {
        AdLogger.log(TAG, "setAdKey adKey ===: " + key);
        this.adKey = key;
    }

    /**
     * A null AdInfo gives a null message, which turns nearly every method into a no-op.
     */
    private AdStatesMessage createStateMessage(AdInfo adInfo) {
        return adInfo == null ? null : AdStatesMessage.fromAdInfo(adInfo);
    }

    /**
     * Runs once, from the timeout or from onDestroy's delayed runnable, and is the only caller of
     * reportRecord; it fills the derived fields before reporting.
     */
    private void onDestroyRecord(boolean isTimeout) {
        if (stateMessage == null){
            return;
        }
        AdLogger.log(TAG, "onDestory record start >>>>>> tu: " + tuId + ", isTimeout: " + isTimeout);
        AdLogger.log(TAG, "request --> filled times : " + (stateMessage.filledAdTime - stateMessage.requestAdTime));
        AdLogger.log(TAG, "filled --> imp times : " + (stateMessage.impAdTime - stateMessage.filledAdTime));
        AdLogger.log(TAG, "imp --> click times : " + (firstOf(stateMessage.clickAdTimeList) - stateMessage.impAdTime));

        if (!isCertainSdkAd){
            // third sdk
            Long impTime = firstOf(stateMessage.sdkAdExposeTime);
            AdLogger.log(TAG, "certain ad sdk filled --> imp times : " + (impTime - stateMessage.filledAdTime));
            AdLogger.log(TAG, "certain ad sdk imp --> click times : " + (firstOf(stateMessage.sdkAdClickTimeList) - impTime));
            if (isExpressAd){
                AdLogger.log(TAG, "express ad sdk render success --> imp times : " + (stateMessage.adRenderSuccessTime - stateMessage.impAdTime));
                AdLogger.log(TAG, "express ad sdk imp --> imp times : " + (impTime  - stateMessage.impAdTime));
            }
        }else if (adRequest != null && adRequest.sdkStatesMap != null && adRequest.sdkStatesMap.containsKey(adKey)){
            // native ad
            AdInfo.SdkStates sdkStates = this.adRequest.sdkStatesMap.get(adKey);
            stateMessage.sdkAdExposeTime = sdkStates.exposeTimeList;
            stateMessage.sdkAdClickTimeList = sdkStates.clickTimeList;
            Long impTime = firstOf(stateMessage.sdkAdExposeTime);
            AdLogger.log(TAG, "native ad sdk filled --> imp times : " + (impTime - stateMessage.filledAdTime));
            AdLogger.log(TAG, "native ad sdk imp --> click times : " + (firstOf(stateMessage.sdkAdClickTimeList) - impTime));
        }

        if (impTracker != null) {
            stateMessage.impAdMaxViewableAreaPercent = impTracker.getMaxViewableAreaPercent();
            stateMessage.impAdTotalTime = impTracker.getTotalTime();
            stateMessage.impAdFullObstructedTotalTime = impTracker.getFullObstructedTotalTime();

            AdLogger.log(TAG, "impAdAreaPercent : " + stateMessage.impAdAreaPercent);
            AdLogger.log(TAG, "impAdMaxViewableAreaPercent : " + stateMessage.impAdMaxViewableAreaPercent);
            AdLogger.log(TAG, "impAdTotalTime : " + stateMessage.impAdTotalTime);
            AdLogger.log(TAG, "impAdFullObstructedTotalTime : " + stateMessage.impAdFullObstructedTotalTime);
        }
        // For reward, fullscreen and interstitial ads, an entry keyed by this impression time
        // replaces the tracker's total time and is removed from the shared map.
        if (isThirdSdkAd && AdManager.thirdSdkTotalTimes != null && AdManager.thirdSdkTotalTimes.containsKey(stateMessage.impAdTime)){
            stateMessage.impAdTotalTime = AdManager.thirdSdkTotalTimes.remove(Long.valueOf(stateMessage.impAdTime)).longValue();
            AdLogger.log(TAG, "third sdk activity impAdTotalTime : " + stateMessage.impAdTotalTime);
        }
        if (!isTimeout){
            stateMessage.recordReason = "destory";
        }else {
            stateMessage.recordReason = "timeout";
        }
        reportRecord(this.stateMessage);
        AdLogger.log(TAG, "onDestory record end <<<<<<<<");
    }

    /**
     * Maps the monotonic clock onto the request's time base: request time plus time since the
     * request. E.g. requestAdTime 1000000, requestAdElapsedTime 50000 and now 53000 give 1003000.
     * Returns 0 without a message.
     */
    public long getElapsedTime() {
        if (stateMessage == null){
            return 0;
        }
        long current = SystemClock.elapsedRealtime();
        return current - stateMessage.requestAdElapsedTime + stateMessage.requestAdTime;
    }

    /**
     * Flattens the message and this record's placement history into the event map, with empty
     * lists sent as 0, then clears the handler so a pending timeout or view check cannot act after
     * the report.
     */
    private void reportRecord(AdStatesMessage stateMessage){
        if (stateMessage == null){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        //Ad info
        map.put("ad_uuid", stateMessage.adHashCode);
        map.put("ad_tu", stateMessage.tu);
        map.put("ad_type", stateMessage.requestAdType);
        map.put("ad_platform", stateMessage.platform);
        map.put("ad_placement", stateMessage.placementId);
        map.put("ad_request_id", stateMessage.requestId);

        // 时长统计，以起始毫秒数返回
        map.put("ad_request_time", stateMessage.requestAdTime);
        map.put("ad_filled_time", stateMessage.filledAdTime);
        map.put("ad_imp_time", stateMessage.impAdTime);
        map.put("ad_view_w", stateMessage.viewPixelW);
        map.put("ad_view_h", stateMessage.viewPixelH);
        map.put("ad_view_x", stateMessage.viewPixelX);
        map.put("ad_view_y", stateMessage.viewPixelY);
        map.put("ad_view_area_percent", stateMessage.impAdAreaPercent);
        map.put("ad_imp_total_time", stateMessage.impAdTotalTime);
        map.put("ad_imp_full_obstructed_total_time", stateMessage.impAdFullObstructedTotalTime);
        map.put("ad_max_viewable_area_percent", stateMessage.impAdMaxViewableAreaPercent);

        map.put("last_ad_request_time", lastRequestTime);
        map.put("last_ad_imp_time", lastImpTime);
        map.put("last_ad_click_time", lastClickTime);

        map.put("ad_click_num", stateMessage.clickAdNum);
        map.put("ad_click_time", firstOf(stateMessage.clickAdTimeList));

        map.put("ad_sdk_imp_time", firstOf(stateMessage.sdkAdExposeTime));
        map.put("ad_sdk_imp_num", stateMessage.sdkAdExposeTime == null ? 0 : stateMessage.sdkAdExposeTime.size());
        map.put("ad_sdk_imp_list", AdUtils.listToString(stateMessage.sdkAdExposeTime));
        map.put("ad_sdk_click_time", firstOf(stateMessage.sdkAdClickTimeList));
        //视频相关参数
        map.put("sdk_ad_error_time", stateMessage.sdkVideoErrorTime);
        map.put("sdk_ad_close_time", stateMessage.sdkAdCloseTime);
        map.put("sdk_video_complete_time", stateMessage.sdkVideoCompleteTime);
        map.put("sdk_video_skip_time", stateMessage.sdkVideoSkipTime);
        map.put("sdk_reward_verify_time", stateMessage.sdkRewardVerifyTime);
        map.put("ad_render_success_time", stateMessage.adRenderSuccessTime);
        map.put("ad_render_fail_time", stateMessage.adRenderFailTime);

        map.put("is_ad_view_shown", stateMessage.isAdViewShown);
        map.put("is_app_forground", stateMessage.isAppForeground);
        map.put("is_locked", stateMessage.isLocked);
        map.put("is_screen_on", stateMessage.isScreenOn);
        map.put("is_usb_connected", stateMessage.isUsbConnected);

        map.put("ad_view_check_result_list", checkResults);

        //进程名称
        map.put("process_name", AdUtils.formatProcessName(AdManager.processName));
        map.put("ad_record_reason", stateMessage.recordReason);
        AdLogger.log(TAG, "last request: " + lastRequestTime + ", last imp : " + lastImpTime + ", last click : " + lastClickTime);
        AdLogger.log(TAG, "stateMessage: " + stateMessage.toString());
        AdManager.getAppInfoProvider().reportEvent("AD_STATES_EVENT", map);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the first element, or 0 when the list is null or empty.
     */
    private Long firstOf (ArrayList<Long> longs){
        if (longs != null && longs.size() > 0){
            return longs.get(0);
        }
        return 0L;
    }
}
