/*
 * Interface through which the library gets host configuration and identity: mode flags, channel
 * codes, app id and version, device identifiers, server endpoints and token, a notification
 * channel, fallback config maps, and privacy and feature switches. It also takes analytics through
 * recordData and reportEvent; MetisAdRecord reads isOnlineMode and sends its ad-state event
 * through reportEvent.
 */
package com.daltedex;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface AppInfoProvider {

    void init(Context context);

    boolean isOnlineMode();

    boolean isDebugMode();

    String getChannelCode();

    String getRecommendChannelCode();

    boolean optionalUsageEnabled();

    String getAppId();

    int getVersion();

    String getIdentifier(Context context);

    void recordData(String category, Map<String, Object> jsonData);

    void recordData(String items, int toInt);

    void recordData(String items, String value);

    void recordData(String items, boolean value);

    void reportEvent(String eventName, Map<String,Object> data );

    void reportEventOnline(String eventName, Map<String, Object> data);

    String getServerRegion();

    String getToken();

    String getServerUrl();

    String getDVCServerUrl();

    String getOAID();

    NotificationChannel getNotificationChannel();

    HashMap<Integer, String> getBackupFunctionConfigs();

    HashMap<Integer, String> getBackupMediationConfigs();

    /**
     * 风控开关
     * 是否开启风控管理
     */
    boolean riskSwitchControlFunctionEnabled();

    /**
     * 是否使用新域名前缀路径
     */
    boolean useNewDomainPrefixPath();

    /**
     * 隐私协议，个人信息收集协议是否同意
     */
    boolean isPrivacyAgreed();
}
