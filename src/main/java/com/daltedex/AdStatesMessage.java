/*
 * Holds a mutable record of one ad's request, display, interaction and device state. Callers fill
 * the public fields, and toString prints them for logging. fromAdInfo copies only the request-side
 * values from an AdInfo. Every other field keeps its Java default (0, false, null or an empty
 * list) until a caller sets it. Times are in milliseconds, per the existing field comments.
 */
package com.daltedex;

import java.util.ArrayList;

public class AdStatesMessage {
    public int tu;
    public int platform;
    public String placementId;
    public String requestId;
    public int adHashCode;
    public long requestAdTime; //广告请求时间，时间戳 ms
    public long requestAdElapsedTime; //广告请求时间 ms
    public String requestAdType; //广告类型

    public long filledAdTime;//广告填充时间，时间戳 ms

    /**
     * Created empty so callers can append expose times without a null check; toString prints the
     * list in bracketed form.
     */
    public ArrayList<Long> sdkAdExposeTime = new ArrayList<Long>();  //广告曝光时间
    public ArrayList<Long> sdkAdClickTimeList = new ArrayList<Long>();     //广告点击时间
    public long adRenderSuccessTime;    //广告渲染成功时间
    public long adRenderFailTime;        //广告渲染失败时间
    public long impAdTime;
    public long impAdTotalTime;
    public long impAdFullObstructedTotalTime;
    public int viewPixelW;
    public int viewPixelH;
    public int viewPixelX;
    public int viewPixelY;
    public int impAdAreaPercent;
    public int impAdMaxViewableAreaPercent;
    public boolean isProcessKilled;
    public long sdkVideoErrorTime;
    public long sdkAdCloseTime;
    public long sdkVideoCompleteTime;
    public long sdkVideoSkipTime;
    public long sdkRewardVerifyTime;
    /**
     * Also created empty, so appends never need a null check; clickAdNum is a separate counter and
     * is not derived from this list's size.
     */
    public ArrayList<Long> clickAdTimeList = new ArrayList<>();
    public int clickAdNum;
    public boolean isAdViewShown;
    public boolean isAppForeground;
    public boolean isLocked;
    public boolean isUsbConnected;
    public boolean isScreenOn;
    public String recordReason;

    /**
     * A null adInfo yields an empty message rather than null, so callers can always go on setting
     * fields. tu and adHashCode are never copied from AdInfo and must be set by the caller.
     */
    public static AdStatesMessage fromAdInfo(AdInfo adInfo) {
        if (adInfo == null) return new AdStatesMessage();
        AdStatesMessage message = new AdStatesMessage();
        message.platform = adInfo.platform;
        message.placementId = adInfo.placementId;
        message.requestId = adInfo.requestId;
        message.requestAdTime = adInfo.requestAdTime;
        message.requestAdElapsedTime = adInfo.requestAdElapsedTime;
        message.requestAdType = adInfo.requestAdType;
        message.filledAdTime = adInfo.filledAdTime;
        return message;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as 'null' when unset. The five
        // boolean state flags use snake_case labels, unlike the other fields, so anything that
        // parses this log text must match those labels exactly as written.
        return "AdStatesMessage{" +
                "tu=" + tu +
                ", platform=" + platform +
                ", placementId='" + placementId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", adHashCode=" + adHashCode +
                ", requestAdTime=" + requestAdTime +
                ", requestAdElapsedTime=" + requestAdElapsedTime +
                ", requestAdType='" + requestAdType + '\'' +
                ", filledAdTime=" + filledAdTime +
                ", sdkAdExposeTime=" + sdkAdExposeTime +
                ", sdkAdClickTimeList=" + sdkAdClickTimeList +
                ", adRenderSuccessTime=" + adRenderSuccessTime +
                ", adRenderFailTime=" + adRenderFailTime +
                ", impAdTime=" + impAdTime +
                ", impAdTotalTime=" + impAdTotalTime +
                ", impAdFullObstructedTotalTime=" + impAdFullObstructedTotalTime +
                ", viewPixelW=" + viewPixelW +
                ", viewPixelH=" + viewPixelH +
                ", viewPixelX=" + viewPixelX +
                ", viewPixelY=" + viewPixelY +
                ", impAdAreaPercent=" + impAdAreaPercent +
                ", impAdMaxViewableAreaPercent=" + impAdMaxViewableAreaPercent +
                ", isProcessKilled=" + isProcessKilled +
                ", sdkVideoErrorTime=" + sdkVideoErrorTime +
                ", sdkAdCloseTime=" + sdkAdCloseTime +
                ", sdkVideoCompleteTime=" + sdkVideoCompleteTime +
                ", sdkVideoSkipTime=" + sdkVideoSkipTime +
                ", sdkRewardVerifyTime=" + sdkRewardVerifyTime +
                ", clickAdTimeList=" + clickAdTimeList +
                ", clickAdNum=" + clickAdNum +
                ", is_ad_view_shown=" + isAdViewShown +
                ", is_app_forground=" + isAppForeground +
                ", is_locked=" + isLocked +
                ", is_usb_connected=" + isUsbConnected +
                ", is_screen_on=" + isScreenOn +
                ", recordReason='" + recordReason + '\'' +
                '}';
    }
}
