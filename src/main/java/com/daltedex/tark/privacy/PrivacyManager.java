package com.daltedex.tark.privacy;

import android.content.Context;

import com.daltedex.tark.privacy.settings.CountrySetting;

import java.util.Map;

/**
 * The user's privacy choices: whether the policy is accepted, and the region and country chosen.
 */
public class PrivacyManager {

    public static PrivacyManager getInstance(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean getPrivacyState() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean isPolicyAccepted() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void acceptPolicy() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getAppName() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void openUserAgreement() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void openPrivacyPolicy() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getRegionId() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void setRegionId(String regionId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getRegionCode() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getRegionName(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getCountryCode(CountrySetting setting) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void setCountryCode(CountrySetting setting, String countryCode) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void setLocale(String locale, String countryCode) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordEvent(String category, String name, Map<String, Object> values) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordUsage(String category, String name, Map<String, Object> values) {
        throw new UnsupportedOperationException("not built yet");
    }
}
