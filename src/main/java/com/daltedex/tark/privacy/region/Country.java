package com.daltedex.tark.privacy.region;

import android.content.Context;

/**
 * A country the user can pick: its code, locale and shown name.
 */
public class Country {

    public String getCountryCode() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getLocale() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getName(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
