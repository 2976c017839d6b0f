/*
 * Lists what the app-wall feature needs from its host: an experiment mark, a device id, a server
 * URL and a token, plus hooks that attach a JavaScript bridge to a WebView and show the wall
 * inside a container.
 */
package com.daltedex;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 提供了打开App墙的功能，相关的参数也由此提供
 */
public interface AppWallApi {

    @Nullable String getExperimentMark2();

    void bindJsBridge(@NonNull WebView view);

    void showAppWall(@NonNull Context context, @NonNull FrameLayout secondLevel);

    @Nullable
    String getDeviceId();

    @NonNull
    String getServerUrl();

    @NonNull
    String getToken();
}
