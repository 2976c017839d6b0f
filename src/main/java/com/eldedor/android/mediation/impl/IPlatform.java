package com.eldedor.android.mediation.impl;

/**
 * An ad platform whose loaders the mediation engine runs.
 */
public interface IPlatform {
    String getName();

    String getVersion();
}
