package com.eldedor.android.mediation.api;

/**
 * Tracking of app-install ads: a click or an impression of an ad that offers an app.
 */
public interface IZGApi {
    void trackAppAd(int materialSpace, int configId, int sspId, String placement, int index, int offset,
                    String apkFilePath, String appName, Object data, String reqId, boolean fromClick, double ecpm);
}
