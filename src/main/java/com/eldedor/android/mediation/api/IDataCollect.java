package com.eldedor.android.mediation.api;

import java.util.Map;

/**
 * Where the mediation engine reports its events.
 */
public interface IDataCollect {
    void recordData(String path, Map<String, Object> values);

    void recordInternalData(String path, Map<String, Object> values);
}
