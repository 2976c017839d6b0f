/*
 * A splash material, shown into a container of an Activity and reporting to an ISplashListener.
 */
package com.eldedor.android.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashMaterial extends IMaterial {
    void showSplash(Activity activity, ViewGroup container, ISplashListener listener);
}
