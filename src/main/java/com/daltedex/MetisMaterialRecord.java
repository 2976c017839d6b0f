/*
 * Follows one displayed ad from exposure to destruction or timeout and reports its life as a
 * single AD_STATES_EVENT map. The map holds timings, view geometry, viewability figures,
 * view-check results and device state. The caller builds a record from an AdInfo and calls
 * setAdView before onExpose, then feeds it onSdkExpose, onClicked and onDestroy. Every delay, the
 * timeout and the repeated view checks run on one Handler, which reporting empties. A static map
 * keyed by placement string keeps the previous ad's request, impression and click times, so each
 * report can include them.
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

public class MetisMaterialRecord {
    public static final String TAG = "ADS.MetisMaterialRecord";

    private static final int MSG_TIMEOUT = 1001;
    private static final int MSG_CHECK_VIEW = 1002;

    /**
     * Five minutes, 300,000 ms. An exposed record that is never destroyed reports itself with
     * reason timeout after this long.
     */
    public static final long TIMEOUT_MILLIS = (long) 5 * 60 * 1000;

    /**
     * Shared by all records and created by the first constructor call. It is keyed by the
     * AdStatesMessage placement string, not the int placementId, and holds the latest request and
     * impression times and a first click time for each placement.
     */
    private static ConcurrentHashMap<String, PlacementHistory> recordCache;

    /**
     * Set by the first onExpose that has states. onDestroy reports only when it is set, so an ad
     * destroyed before exposure sends nothing.
     */
    private boolean isExposed = false;
    private int placementId;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the record. It carries the timeout, the view-check messages and every delayed
     * runnable.
     */
    private Handler timeoutHandler;

    /**
     * Set by whichever of the timeout or an exposed onDestroy comes first, and the other then
     * skips reporting, so a record reports at most once. It also ends view checks and blocks later
     * SDK-exposure sampling.
     */
    private boolean isDestroyed = false;
    private AdInfo adSource;
    private AdStatesMessage adStates;
    private boolean isClicked = false;

    /**
     * Held weakly so the record does not keep the ad view alive; a collected view ends the check
     * loop.
     */
    private WeakReference<View> adViewRef;
    /**
     * Counts non-zero check results. Rescheduling stops once the count exceeds 10, so at most 11
     * non-zero results are recorded, 500 ms apart.
     */
    private int checkCount = 0;
    /**
     * Comma-terminated list of non-zero results in order, e.g. two results of 3 give "3,3,". It
     * stays empty if the first check returned 0 or no check ran.
     */
    private String checkResults = "";
    private ViewabilityTracker viewabilityTracker;

    /**
     * Previous times for the same placement string, copied from recordCache in onExpose. They stay
     * 0 when the placement has no history.
     */
    private long lastRequestTime = 0;
    private long lastImpTime = 0;
    private long lastClickTime = 0;


    /**
     * A null adSource leaves adStates null, which turns exposure, clicks, sampling and reporting
     * into no-ops.
     */
    public MetisMaterialRecord(int placementId, AdInfo adSource) {
        this.placementId = placementId;
        this.adSource = adSource;
        this.adStates = createAdStates(adSource);

        AdLogger.log(TAG, "MetisMaterialRecord create ===: " + getRecordKey());

        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == MSG_TIMEOUT) {
                    AdLogger.log(TAG, "mTimeoutHandler handleMessage tu : " + placementId + ", mHasDestory: " + isDestroyed);

                    // Reports with reason timeout. Unlike onDestroy, it leaves adSource and
                    // adStates in place.
                    if (!isDestroyed) {
                        isDestroyed = true;
                        reportDestroyRecord(true);
                    }
                } else if (what == MSG_CHECK_VIEW) {
                    if (checkCount > 10 || isDestroyed) {
                        timeoutHandler.removeMessages(MSG_CHECK_VIEW);
                    } else if (adViewRef != null) {
                        View adView = adViewRef.get();
                        if (adView == null) {
                            return;
                        }
                        // Checks the view itself when it is a ViewGroup, otherwise its parent. A
                        // view with no parent ends the loop without a result.
                        ViewGroup container = adView instanceof ViewGroup ? (ViewGroup)adView : (ViewGroup) adView.getParent();
                        if (container == null) {
                            return;
                        }
                        int checkResult = ViewChecker.check(container, 1);
                        String checkResultStr = checkResults;
                        // A non-zero result is appended and checked again after 500 ms. A zero
                        // result is not recorded and ends the loop.
                        if (checkResult != 0) {
                            timeoutHandler.sendEmptyMessageDelayed(MSG_CHECK_VIEW, 500);
                            checkResults = checkResultStr + checkResult + ",";

                            checkCount++;
                        }
                        AdLogger.log(TAG, "mTimeoutHandler handleMessage tu : " + placementId + ", hashcode : " + getRecordKey() + ", checkFlag: " + checkResult + ", mCheckNativeViewResult : "+ checkResults);
                    }
                }
            }
        };

        if (recordCache == null) {
            recordCache = new ConcurrentHashMap<>();
        }
    }

    /**
     * Wait before sampling after an SDK exposure: 1200 ms for interstitial or reward types and 300
     * ms for all others.
     */
    private long getCheckDelay() {
        if (isRewardOrInterstitial()) {
            return 1200L;
        }
        return 300L;
    }

    /**
     * Log label made of the ad type and the states hash code, e.g. "reward(123456)". It is null
     * once onDestroy has cleared adStates.
     */
    private String getRecordKey() {
        return adStates != null ? adStates.requestAdType + "(" + adStates.hashCode() + ")" : null;
    }

    /**
     * Case-sensitive substring test, so any type containing "reward" or "interstitial" qualifies;
     * a missing type counts as neither.
     */
    private boolean isRewardOrInterstitial() {
        if (adStates != null && adStates.requestAdType != null) {
            return adStates.requestAdType.contains("interstitial") || adStates.requestAdType.contains("reward");
        }
        return false;
    }

    private boolean isNativeOrFeed() {
        if (adStates != null && adStates.requestAdType != null) {
            return adStates.requestAdType.contains("native") || adStates.requestAdType.contains("feeds");
        }
        return false;
    }

    /**
     * 由广告厂商 sdk 自身曝光上报后调用
     */
    public void onSdkExpose() {
        if (adStates == null) {
            return;
        }
        // Moves the current elapsed-realtime reading onto the request-time base by adding the time
        // since the request. For example, requestAdTime 1,000,000, requestAdElapsedTime 50,000 and
        // a current reading of 53,000 give 1,003,000. Every SDK exposure is appended, not only the
        // first.
        adStates.sdkAdExposeTime.add(SystemClock.elapsedRealtime() - adStates.requestAdElapsedTime + adStates.requestAdTime);

        AdLogger.log(TAG, "onSDKExpose key ===: " + getRecordKey());

        // Each SDK exposure schedules its own non-button sample. A later first onExpose cancels
        // any sample still pending, because it empties the Handler.
        if (!isDestroyed) {
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSamplingCollect(false);
                }
            }, getCheckDelay());
        }
    }

    /**
     * 已曝光且未销毁时，延迟 1 秒上报记录并释放引用
     */
    public void onDestroy() {
        AdLogger.log(TAG, "onDestory key ===: " + getRecordKey());

        if (!isDestroyed && isExposed) {
            // Set at once so the timeout and the view checks stop during the one-second wait
            // before the report.
            isDestroyed = true;
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportDestroyRecord(false);

                    // From here on, clicks and SDK exposures return early and log keys read null.
                    adSource = null;
                    adStates = null;
                }
            }, 1000);
        }
    }

    public void onExpose() {
        if (!isExposed && adStates != null) {
            isExposed = true;
            // Drops every pending message and runnable, including samples queued by an earlier
            // onSdkExpose, before arming the five-minute timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MILLIS);

            adStates.tu = placementId;
            adStates.adHashCode = adStates.hashCode();
            adStates.impAdTime = SystemClock.elapsedRealtime() - adStates.requestAdElapsedTime + adStates.requestAdTime;
            // Interstitial and reward ads sample immediately with the button flag set; other types
            // sample only after an SDK exposure.
            if (isRewardOrInterstitial()) {
                startSamplingCollect(true);
            }

            if (adViewRef != null) {
                final View adView = adViewRef.get();
                if (adView != null) {
                    timeoutHandler.sendEmptyMessage(MSG_CHECK_VIEW);

                    adStates.isAdViewShown = AdUtils.isViewShown(adView);
                    viewabilityTracker = ViewabilityTracker.create(placementId, adStates.requestAdType, adStates.placementId);
                    viewabilityTracker.track(adView);

                    final ViewInfo viewInfo = ViewInfo.of(adView);
                    // When both dimensions are zero, geometry is read again after 300 ms on the
                    // view's own queue. A size with one non-zero side, e.g. 0 by 50, is stored as
                    // it is.
                    if (viewInfo.width == 0 && viewInfo.height == 0) {
                        adView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewInfo info = ViewInfo.of(adView);
                                if (adStates != null) {
                                    adStates.viewPixelW = info.width;
                                    adStates.viewPixelH = info.height;
                                    adStates.viewPixelX = info.x;
                                    adStates.viewPixelY = info.y;

                                    adStates.impAdAreaPercent = ViewInfo.getAreaPercent(adView);
                                }
                            }
                        }, 300);
                    } else {
                        adStates.viewPixelW = viewInfo.width;
                        adStates.viewPixelH = viewInfo.height;
                        adStates.viewPixelX = viewInfo.x;
                        adStates.viewPixelY = viewInfo.y;

                        adStates.impAdAreaPercent = ViewInfo.getAreaPercent(adView);
                    }
                }
            }

            // App and device state are captured once, at exposure rather than at report time, and
            // are skipped when there is no app context.
            adStates.isAppForeground = !AdManager.getInstance().isBackground();
            if (AdManager.appContext != null) {
                adStates.isLocked = AdUtils.isLocked(AdManager.appContext);
                adStates.isScreenOn = AdUtils.isScreenOn(AdManager.appContext);
                adStates.isUsbConnected = AdUtils.isUsbConnected(AdManager.appContext);
            }

            // Takes the previous ad's times before overwriting them with this ad's request and
            // impression times. The stored click time is left as it is until this ad's first
            // click. For example, a previous request at 10,000 and this one at 25,000 log an
            // interval of 15,000.
            String cacheKey = adStates.placementId;
            if (cacheKey != null) {
                PlacementHistory history;
                if (recordCache.containsKey(cacheKey)) {
                    history = recordCache.get(cacheKey);
                    lastRequestTime = history.requestTime;
                    lastImpTime = history.impTime;
                    lastClickTime = history.clickTime;
                } else {
                    history = new PlacementHistory();
                }
                history.requestTime = adStates.requestAdTime;
                history.impTime = adStates.impAdTime;
                recordCache.put(cacheKey, history);

                AdLogger.log(TAG, "onExpose last request interval ===: " + (adStates.requestAdTime - lastRequestTime));
                AdLogger.log(TAG, "onExpose last imp interval ===: " + (adStates.impAdTime - lastImpTime));
            }

            AdLogger.log(TAG, "onExpose key ===: " + getRecordKey());
            AdLogger.log(TAG, "onExpose mAdStatesMessage : " + adStates.toString());
        }
    }

    public void setAdView(View adView) {
        AdLogger.log(TAG, "setAdView adView ===: " + getRecordKey());

        // Call this before onExpose. View checks, geometry and viewability tracking read this
        // reference only during the first exposure.
        adViewRef = new WeakReference<>(adView);
    }

    private void startSamplingCollect(boolean isButton) {
        if (adStates == null) {
            return;
        }
        AdLogger.log(MetisSampler.TAG, "startSamplingCollect tu: "+ adStates.tu + ", platform: "+ adStates.platform + ", type: " + adStates.requestAdType);
        // Builds a fresh sampler on each call from the current states and passes the button flag
        // through unchanged.
        new MetisSampler.Builder().setTu(adStates.tu).setPlatform(adStates.platform).setPlacement(adStates.placementId).setAdType(adStates.requestAdType).setButton(isButton).build().collectAndUpload();
    }

    public void onClicked() {
        if (adStates == null) {
            return;
        }
        adStates.clickAdNum++;
        adStates.clickAdTimeList.add(SystemClock.elapsedRealtime() - adStates.requestAdElapsedTime + adStates.requestAdTime);
        adStates.sdkAdClickTimeList.add(SystemClock.elapsedRealtime() - adStates.requestAdElapsedTime + adStates.requestAdTime);

        // Always the first click's time, so the interval log and the cache measure from the first
        // click, not the latest.
        long curClickTime = firstOrZero(adStates.clickAdTimeList);

        // Only this record's first click updates the cache, and only when onExpose has already
        // created an entry for the placement.
        if (!isClicked) {
            if (adStates.placementId != null && recordCache.containsKey(adStates.placementId)) {
                PlacementHistory history = recordCache.get(adStates.placementId);
                history.clickTime = curClickTime;
                recordCache.put(adStates.placementId, history);
            }
            isClicked = true;
        }

        AdLogger.log(TAG, "onClicked key ===: " + getRecordKey());
        AdLogger.log(TAG, "onClicked last click interval ===: " + (curClickTime - lastClickTime) + ", num : " + adStates.clickAdNum);

        AdLogger.log(TAG, "onClicked mAdStatesMessage : " + adStates.toString());
    }

    private AdStatesMessage createAdStates(AdInfo adSource) {
        if (adSource == null) {
            return null;
        }
        return AdStatesMessage.fromAdInfo(adSource);
    }

    private void reportDestroyRecord(boolean isTimeout) {
        if (adStates == null) {
            return;
        }

        AdLogger.log(TAG, "onDestory record start >>>>>> tu: " + placementId + ", isTimeout: " + isTimeout);
        // Phase durations are differences of stored times. For example, request 1,000, filled
        // 1,400 and impression 2,100 log 400 and 700. A missing click or SDK time enters as 0.
        AdLogger.log(TAG, "request --> filled times : " + (adStates.filledAdTime - adStates.requestAdTime));
        AdLogger.log(TAG, "filled --> imp times : " + (adStates.impAdTime - adStates.filledAdTime));
        AdLogger.log(TAG, "imp --> click times : " + (firstOrZero(adStates.clickAdTimeList) - adStates.impAdTime));
        Long firstSDKAdExposeTime = firstOrZero(adStates.sdkAdExposeTime);
        AdLogger.log(TAG, "sdk filled --> imp times : " + (firstSDKAdExposeTime - adStates.filledAdTime));
        AdLogger.log(TAG, "sdk imp --> click times : " + (firstOrZero(adStates.sdkAdClickTimeList) - firstSDKAdExposeTime));

        // The tracker exists only when a live view was set at exposure. Without it, the
        // viewability fields keep their earlier values.
        if (viewabilityTracker != null) {
            adStates.impAdMaxViewableAreaPercent = viewabilityTracker.getMaxViewableAreaPercent();
            adStates.impAdTotalTime = viewabilityTracker.getTotalTime();
            adStates.impAdFullObstructedTotalTime = viewabilityTracker.getFullObstructedTotalTime();

            AdLogger.log(TAG, "impAdAreaPercent : " + adStates.impAdAreaPercent);
            AdLogger.log(TAG, "impAdMaxViewableAreaPercent : " + adStates.impAdMaxViewableAreaPercent);
            AdLogger.log(TAG, "impAdTotalTime : " + adStates.impAdTotalTime);
            AdLogger.log(TAG, "impAdFullObstructedTotalTime : " + adStates.impAdFullObstructedTotalTime);
        }

        if (!isTimeout) {
            adStates.recordReason = "destory";
        } else {
            adStates.recordReason = "timeout";
        }

        reportAdStates(adStates);

        AdLogger.log(TAG, "onDestory record end <<<<<<<<");
    }

    private void reportAdStates(AdStatesMessage adStates) {
        if (adStates == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("ad_uuid", adStates.adHashCode);
        data.put("ad_tu", adStates.tu);
        data.put("ad_type", adStates.requestAdType);
        data.put("ad_platform", adStates.platform);
        data.put("ad_placement", adStates.placementId);
        data.put("ad_request_id", adStates.requestId);
        data.put("ad_request_time", adStates.requestAdTime);
        data.put("ad_filled_time", adStates.filledAdTime);
        data.put("ad_imp_time", adStates.impAdTime);
        data.put("ad_view_w", adStates.viewPixelW);
        data.put("ad_view_h", adStates.viewPixelH);
        data.put("ad_view_x", adStates.viewPixelX);
        data.put("ad_view_y", adStates.viewPixelY);
        data.put("ad_view_area_percent", adStates.impAdAreaPercent);
        data.put("ad_imp_total_time", adStates.impAdTotalTime);
        data.put("ad_imp_full_obstructed_total_time", adStates.impAdFullObstructedTotalTime);
        data.put("ad_max_viewable_area_percent", adStates.impAdMaxViewableAreaPercent);
        data.put("last_ad_request_time", lastRequestTime);
        data.put("last_ad_imp_time", lastImpTime);
        data.put("last_ad_click_time", lastClickTime);
        data.put("ad_click_num", adStates.clickAdNum);
        data.put("ad_click_time", firstOrZero(adStates.clickAdTimeList));
        data.put("ad_sdk_imp_time", firstOrZero(adStates.sdkAdExposeTime));
        data.put("ad_sdk_imp_num", adStates.sdkAdExposeTime == null ? 0 : adStates.sdkAdExposeTime.size());
        data.put("ad_sdk_imp_list", AdUtils.listToString(adStates.sdkAdExposeTime));
        data.put("ad_sdk_click_time", firstOrZero(adStates.sdkAdClickTimeList));

        data.put("is_ad_view_shown", adStates.isAdViewShown);
        data.put("is_app_forground", adStates.isAppForeground);
        data.put("is_locked", adStates.isLocked);
        data.put("is_screen_on", adStates.isScreenOn);
        data.put("is_usb_connected", adStates.isUsbConnected);

        data.put("ad_view_check_result_list", checkResults);

        data.put("process_name", AdUtils.getProcessName(AdManager.appContext));

        data.put("ad_record_reason", adStates.recordReason);

        AdLogger.log(TAG, "last request: " + lastRequestTime + ", last imp : " + lastImpTime + ", last click : " + lastClickTime);
        AdLogger.log(TAG, "stateMessage: " + adStates.toString());

        AdManager.getInstance().reportEvent("AD_STATES_EVENT", data);

        // Cleared after reporting so no queued view check, sample or timeout runs for a record
        // that has already reported.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    private Long firstOrZero(ArrayList<Long> timestamps) {
        // Returns the first element, e.g. 5 from [5, 9], or 0 for a null or empty list.
        return timestamps != null && timestamps.size() > 0 ? timestamps.get(0) : Long.valueOf(0L);
    }
}
