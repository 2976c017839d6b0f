package com.eldedor.android.mediation.impl;

import android.app.Activity;

import com.eldedor.android.mediation.api.IDataCollect;

/**
 * What the engine gives a platform: the current activity, event reporting and ad tracking.
 */
public interface PlatformHost {
    Activity getActivityContext();

    Class<?> getAdmParserClass();

    IDataCollect getDataCollector();

    void trackAdExpose(Object ad, MaterialImpl material);

    void trackAdClick(MaterialImpl material);
}
