package com.daltedex.tark.privacy.settings;

/**
 * Where the country chosen within one region is stored: the key of the stored setting.
 */
public class CountrySetting {
    private final String key;

    public CountrySetting(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
