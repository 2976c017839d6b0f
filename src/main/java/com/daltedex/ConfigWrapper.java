package com.daltedex;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's provider as the SDK uses it: each answer comes from the provider it wraps.
 */
public class ConfigWrapper implements AppInfoProvider {
    private final AppInfoProvider provider;
    private MediationCallbacks callbacks;

    public ConfigWrapper(AppInfoProvider provider) {
        this.provider = provider;
    }

    public void bindCallbacks(MediationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void init(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean isOnlineMode() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean isDebugMode() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getChannelCode() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getRecommendChannelCode() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean optionalUsageEnabled() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getAppId() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public int getVersion() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getIdentifier(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void recordData(String category, Map<String, Object> jsonData) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void recordData(String items, int toInt) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void recordData(String items, String value) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void recordData(String items, boolean value) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void reportEvent(String eventName, Map<String,Object> data ) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void reportEventOnline(String eventName, Map<String, Object> data) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getServerRegion() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getToken() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getServerUrl() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getDVCServerUrl() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getOAID() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public NotificationChannel getNotificationChannel() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean useNewDomainPrefixPath() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean isPrivacyAgreed() {
        throw new UnsupportedOperationException("not built yet");
    }
}
