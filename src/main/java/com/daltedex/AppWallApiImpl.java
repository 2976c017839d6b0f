/*
 * Implements AppWallApi by reading each value from bbase or its utility classes at the moment of
 * the call, caching nothing. showAppWall hands the request to the listener held by the registered
 * app-wall bootstrap and does nothing when no listener is set.
 */
package com.daltedex;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.business.bbase;
import com.daltedex.business.webview.BBaseJsInterface;

public class AppWallApiImpl implements AppWallApi {
    private BBaseJsInterface jsInterface;

    public AppWallApiImpl() {
    }

    @Nullable
    @Override
    public String getExperimentMark2() {
        return bbase.ezalter().getExperimentMark();
    }

    @Nullable
    @Override
    public String getDeviceId() {
        return com.daltedex.business.utils.DeviceUtils.getDeviceId(bbase.app());
    }

    @NonNull
    @Override
    public String getServerUrl() {
        return com.daltedex.business.utils.UrlUtils.getServerUrl();
    }

    @NonNull
    @Override
    public String getToken() {
        return bbase.getToken();
    }

    @Override
    public void bindJsBridge(@NonNull WebView view) {
        // Each call adds a new BBaseJsInterface built on the application context rather than the
        // WebView's own context. A WebView exposes an added interface only after its next page
        // load, so this should run before the page is loaded.
        view.addJavascriptInterface(new BBaseJsInterface(bbase.app()), com.daltedex.business.StringDecoder.decode(""));
    }

    @Override
    public void showAppWall(@NonNull Context context, @NonNull FrameLayout secondLevel) {
        SdkBootstrap.AppWallListener listener = bbase.appwall().getListener();
        if (listener != null) {
            listener.openAppWall(context, secondLevel);
        }
    }
}
