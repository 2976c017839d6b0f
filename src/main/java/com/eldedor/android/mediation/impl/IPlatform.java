package com.eldedor.android.mediation.impl;

import android.content.Context;

import org.json.JSONObject;

/**
 * An ad platform whose loaders the mediation engine runs.
 */
public interface IPlatform {
    String getName();

    String getVersion();

    /**
     * Takes the platform's part of a mediation config, such as its app id.
     */
    void setConfig(JSONObject config);

    /**
     * Starts the platform's SDK; true when it is ready to load.
     */
    boolean initialize(Context context);
}
