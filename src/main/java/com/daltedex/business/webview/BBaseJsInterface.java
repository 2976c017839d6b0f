package com.daltedex.business.webview;

import android.content.Context;

/**
 * The object that the app wall's web page calls.
 */
public class BBaseJsInterface {
    private final Context context;

    public BBaseJsInterface(Context context) {
        this.context = context;
    }
}
