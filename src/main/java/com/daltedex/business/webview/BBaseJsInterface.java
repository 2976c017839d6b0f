package com.daltedex.business.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DeviceUtils;
import com.daltedex.business.utils.UrlUtils;

/**
 * The object that the app wall's web page calls: the token, device id and server it needs.
 */
public class BBaseJsInterface {
    private final Context context;

    public BBaseJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getToken() {
        return bbase.getToken();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(context);
    }

    @JavascriptInterface
    public String getServerUrl() {
        return UrlUtils.getServerUrl();
    }
}
