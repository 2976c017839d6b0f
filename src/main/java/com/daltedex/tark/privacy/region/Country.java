package com.daltedex.tark.privacy.region;

import android.content.Context;

/**
 * A country the user can pick: its code, locale and shown name.
 */
public class Country {
    private String code;
    private String locale;
    private String name;

    public String getCountryCode() {
        return code;
    }

    public String getLocale() {
        return locale;
    }

    public String getName(Context context) {
        return name;
    }
}
