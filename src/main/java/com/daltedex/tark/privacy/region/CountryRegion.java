package com.daltedex.tark.privacy.region;

import android.content.Context;

import com.daltedex.tark.privacy.settings.CountrySetting;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * A region of countries in the country picker. The regions are read from the {@link #ASSET} file
 * that ships with the SDK: a JSON array of regions, each with its id, name, default country and
 * countries (code, locale, name).
 */
public class CountryRegion {
    public static final String ASSET = "privacy_regions.json";

    private String id;
    private String name;
    private String defaultCountry;
    private Country[] countries;

    public static CountryRegion[] getPrivacyCountryRegions(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CountryRegion[].class);
        } catch (Exception e) {
            e.printStackTrace();
            return new CountryRegion[0];
        }
    }

    public String getId() {
        return id;
    }

    public String getName(Context context) {
        return name;
    }

    public Country[] getCountries() {
        return countries;
    }

    /**
     * The country chosen in this region is stored under a key of its own.
     */
    public CountrySetting getCountrySetting() {
        return new CountrySetting("country_" + id);
    }

    public String getDefaultCountryCode(Context context) {
        if (defaultCountry != null) {
            return defaultCountry;
        }
        return countries == null || countries.length == 0 ? "" : countries[0].getCountryCode();
    }
}
