package com.colibrow.daltedex.monitorcompat2;

import java.util.Map;

/**
 * Where the process monitor reports.
 */
public interface EventReporter {
    void record(String eventName, Map<String, String> values);
}
