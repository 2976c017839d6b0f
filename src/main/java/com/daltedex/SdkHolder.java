package com.daltedex;

import android.content.Context;
import android.util.Log;

import com.gbmx.aw.bean.Product;

/**
 * Holds the app wall SDK's set-up: the API it calls back and its debug switch. Starting it makes
 * the app wall's product available.
 */
public class SdkHolder {
    public static AppWallApi api;
    private static final SdkHolder INSTANCE = new SdkHolder();

    private SdkCallbackImpl callback;
    private boolean debug;

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public void setup(AppWallApi api, SdkCallbackImpl callback) {
        SdkHolder.api = api;
        this.callback = callback;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void start(Context context) {
        if (api == null) {
            Log.w("AppWall", "app wall started before its set-up");
            return;
        }
        ProductManager.getInstance().setProduct(new Product());
        if (debug) {
            Log.d("AppWall", "app wall started in " + context.getPackageName() + " for " + api.getServerUrl());
        }
    }
}
