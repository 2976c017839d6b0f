/*
 * Implements AppWallApi by forwarding each call to whatever SdkHolder.api holds at call time, so
 * callers can use one lazily created singleton before an implementation is installed. With no
 * implementation, the nullable getters return null, the non-null getters return an empty string,
 * and the two action methods do nothing.
 */
package com.daltedex;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DelegatingFacade implements AppWallApi {
    private static DelegatingFacade instance;

    private DelegatingFacade() {
    }

    public static DelegatingFacade getInstance() {
        if (instance == null) {
            synchronized (DelegatingFacade.class) {
                if (instance == null) {
                    instance = new DelegatingFacade();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public String getExperimentMark2() {
        // The field is read once into a local, so the null check and the call use the same
        // instance.
        AppWallApi api = SdkHolder.api;
        return api == null ? null : api.getExperimentMark2();
    }

    @Nullable
    @Override
    public String getDeviceId() {
        AppWallApi api = SdkHolder.api;
        return api == null ? null : api.getDeviceId();
    }

    @NonNull
    @Override
    public String getServerUrl() {
        AppWallApi api = SdkHolder.api;
        return api == null ? "" : api.getServerUrl();
    }

    @NonNull
    @Override
    public String getToken() {
        AppWallApi api = SdkHolder.api;
        return api == null ? "" : api.getToken();
    }

    @Override
    public void bindJsBridge(@NonNull WebView webView) {
        AppWallApi api = SdkHolder.api;
        if (api == null) {
            return;
        }
        api.bindJsBridge(webView);
    }

    @Override
    public void showAppWall(@NonNull Context context, @NonNull FrameLayout frameLayout) {
        AppWallApi api = SdkHolder.api;
        if (api == null) {
            return;
        }
        api.showAppWall(context, frameLayout);
    }
}
