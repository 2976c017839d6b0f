package com.daltedex.tark.privacy.region;

import android.content.Context;

import com.daltedex.tark.privacy.settings.CountrySetting;

/**
 * A region of countries in the country picker.
 */
public class CountryRegion {

    public static CountryRegion[] getPrivacyCountryRegions(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getId() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getName(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public Country[] getCountrys() {
        throw new UnsupportedOperationException("not built yet");
    }

    public CountrySetting getCountrySetting() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getDefaultCountryCode(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
