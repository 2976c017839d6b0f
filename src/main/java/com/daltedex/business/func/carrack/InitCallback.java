package com.daltedex.business.func.carrack;

import android.app.NotificationChannel;
import android.content.Context;

import com.daltedex.AppInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The hub's answers to the mediation SDK: app, channel, token, server and privacy state.
 */
public class InitCallback implements AppInfoProvider {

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
