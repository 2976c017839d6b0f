package com.daltedex;

import android.content.Context;
import android.widget.FrameLayout;

import com.gbmx.aw.bean.Product;

/**
 * The app wall module as the hub holds it.
 */
public interface SdkBootstrap {

    /**
     * Opens the host's app wall inside the given frame.
     */
    interface AppWallListener {
        void openAppWall(Context context, FrameLayout secondLevel);
    }

    Product getProduct();

    void addCallback(AppCallback callback);

    void removeCallback(AppCallback callback);

    void init();

    void startSdk();

    AppWallListener getListener();

    void setListener(AppWallListener listener);
}
