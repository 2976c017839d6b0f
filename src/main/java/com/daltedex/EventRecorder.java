/*
 * A sink for named analytics events carrying either a text extra or a parameter map, and for
 * reported exceptions.
 */
package com.daltedex;

import java.util.Map;

public interface EventRecorder {
    void record(String event, String extra);
    void record(String event, Map<String, Object> paramsExtra);
    void reportError(Exception e);
}
