/*
 * Wraps a host AppInfoProvider and forwards every AppInfoProvider call to it unchanged, with no
 * caching or defaults, so the wrapper's answers follow the host's. It also holds a
 * MediationCallbacks reference set through bindCallbacks, which none of the forwarding methods
 * read.
 */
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
    /**
     * Null until bindCallbacks is called, and never passed on to the provider.
     */
    private MediationCallbacks callbacks;

    /**
     * The provider is not null-checked, so a null provider fails with NullPointerException on the
     * first forwarded call.
     */
    public ConfigWrapper(AppInfoProvider provider) {
        this.provider = provider;
    }

    public void bindCallbacks(MediationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Forwarded as is; the wrapper adds no ordering of its own, so any order the provider needs
     * between init and its getters still applies.
     */
    @Override
    public void init(Context context) {
        provider.init(context);
    }

    @Override
    public boolean isOnlineMode() {
        return provider.isOnlineMode();
    }

    @Override
    public boolean isDebugMode() {
        return provider.isDebugMode();
    }

    @Override
    public String getChannelCode() {
        return provider.getChannelCode();
    }

    @Override
    public String getRecommendChannelCode() {
        return provider.getRecommendChannelCode();
    }

    @Override
    public boolean optionalUsageEnabled() {
        return provider.optionalUsageEnabled();
    }

    @Override
    public String getAppId() {
        return provider.getAppId();
    }

    @Override
    public int getVersion() {
        return provider.getVersion();
    }

    @Override
    public String getIdentifier(Context context) {
        return provider.getIdentifier(context);
    }

    /**
     * The four recordData overloads differ only in value type, and each forwards to the provider's
     * overload of the same type.
     */
    @Override
    public void recordData(String category, Map<String, Object> jsonData) {
        provider.recordData(category, jsonData);
    }

    @Override
    public void recordData(String items, int toInt) {
        provider.recordData(items, toInt);
    }

    @Override
    public void recordData(String items, String value) {
        provider.recordData(items, value);
    }

    @Override
    public void recordData(String items, boolean value) {
        provider.recordData(items, value);
    }

    /**
     * reportEvent and reportEventOnline stay separate, and each forwards to its own provider
     * method, so the wrapper never chooses between them.
     */
    @Override
    public void reportEvent(String eventName, Map<String,Object> data ) {
        provider.reportEvent(eventName, data);
    }

    @Override
    public void reportEventOnline(String eventName, Map<String, Object> data) {
        provider.reportEventOnline(eventName, data);
    }

    @Override
    public String getServerRegion() {
        return provider.getServerRegion();
    }

    @Override
    public String getToken() {
        return provider.getToken();
    }

    @Override
    public String getServerUrl() {
        return provider.getServerUrl();
    }

    @Override
    public String getDVCServerUrl() {
        return provider.getDVCServerUrl();
    }

    @Override
    public String getOAID() {
        return provider.getOAID();
    }

    @Override
    public NotificationChannel getNotificationChannel() {
        return provider.getNotificationChannel();
    }

    /**
     * The map is returned as the provider gave it; no copy is made here.
     */
    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return provider.getBackupFunctionConfigs();
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return provider.getBackupMediationConfigs();
    }

    @Override
    public boolean riskSwitchControlFunctionEnabled() {
        return provider.riskSwitchControlFunctionEnabled();
    }

    @Override
    public boolean useNewDomainPrefixPath() {
        return provider.useNewDomainPrefixPath();
    }

    /**
     * Consent is read from the provider on each call and never cached, so a change in the host
     * shows at once.
     */
    @Override
    public boolean isPrivacyAgreed() {
        return provider.isPrivacyAgreed();
    }
}
