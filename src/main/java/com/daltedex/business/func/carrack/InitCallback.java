/*
 * Reads each answer live on every call, keeping no fields: app id and version from the package
 * manager, the server address and backup configs from bbase.config(), and region and acceptance
 * from PrivacyManager. Online mode, optional usage and isPrivacyAgreed all come down to one check,
 * so accepting the privacy policy switches all three at once. The scalar recordData overloads wrap
 * their value in a one-entry map keyed by the item name before recording it under that same name.
 */
package com.daltedex.business.func.carrack;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltedex.AppInfoProvider;
import com.daltedex.DeviceIdStore;
import com.daltedex.business.bbase;
import com.daltedex.business.utils.DeviceUtils;
import com.daltedex.tark.privacy.PrivacyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The hub's answers to the mediation SDK: app, channel, token, server and privacy state. Its
 * records and events go to bbase.usage().
 */
public class InitCallback implements AppInfoProvider {

    @Override
    public void init(Context context) {
        bbase.log("mediation starts in " + context.getPackageName());
    }

    /**
     * Online once the user accepted the privacy policy.
     */
    @Override
    public boolean isOnlineMode() {
        return isPrivacyAgreed();
    }

    @Override
    public boolean isDebugMode() {
        return bbase.isDebug();
    }

    @Override
    public String getChannelCode() {
        return bbase.getChannelCode();
    }

    @Override
    public String getRecommendChannelCode() {
        return bbase.getRecommendChannelCode();
    }

    @Override
    public boolean optionalUsageEnabled() {
        return isPrivacyAgreed();
    }

    @Override
    public String getAppId() {
        return bbase.app().getPackageName();
    }

    @Override
    public int getVersion() {
        try {
            PackageInfo info = bbase.app().getPackageManager().getPackageInfo(bbase.app().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields version 0 instead of throwing to the SDK.
            return 0;
        }
    }

    @Override
    public String getIdentifier(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    @Override
    public void recordData(String category, Map<String, Object> jsonData) {
        bbase.usage().record(category, jsonData);
    }

    @Override
    public void recordData(String items, int toInt) {
        recordValue(items, toInt);
    }

    @Override
    public void recordData(String items, String value) {
        recordValue(items, value);
    }

    @Override
    public void recordData(String items, boolean value) {
        recordValue(items, value);
    }

    @Override
    public void reportEvent(String eventName, Map<String,Object> data ) {
        bbase.usage().record(eventName, data);
    }

    @Override
    public void reportEventOnline(String eventName, Map<String, Object> data) {
        // Unlike reportEvent, this drops the event until the privacy policy is accepted, since
        // isOnlineMode is that check.
        if (isOnlineMode()) {
            bbase.usage().record(eventName, data);
        }
    }

    @Override
    public String getServerRegion() {
        // The region comes from the privacy manager, not from the host config.
        return PrivacyManager.getInstance(bbase.app()).getRegionCode();
    }

    @Override
    public String getToken() {
        return bbase.getToken();
    }

    @Override
    public String getServerUrl() {
        return bbase.config().getServerAddress();
    }

    @Override
    public String getDVCServerUrl() {
        // The DVC endpoint is the same server address the host config gives.
        return getServerUrl();
    }

    @Override
    public String getOAID() {
        // A different id source from getIdentifier, which asks DeviceUtils instead of
        // DeviceIdStore.
        return DeviceIdStore.getDeviceId();
    }

    @Override
    public NotificationChannel getNotificationChannel() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return bbase.config().getBackupFunctionConfigs();
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return bbase.config().getBackupMediationConfigs();
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return bbase.config().riskSwitchControlFunctionEnabled();
    }

    @Override
    public boolean useNewDomainPrefixPath() {
        return false;
    }

    @Override
    public boolean isPrivacyAgreed() {
        return PrivacyManager.getInstance(bbase.app()).isPolicyAccepted();
    }

    /**
     * Example: recordData("clicks", 3) records category clicks with the map {clicks=3}.
     */
    private static void recordValue(String item, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(item, value);
        bbase.usage().record(item, values);
    }
}
