/*
 * String constants for a global event-ID key, the four record categories (page, event, session and
 * ad), and usage and tracer labels.
 */
package com.daltedex;

public class EventKeys {

    public static final String KEY_GLOBAL_EVENT_ID = "global_event_id";

    public static final String PAGE_TYPE = "PAGE";
    public static final String EVENT_TYPE = "EVENT";
    public static final String SESSION_TYPE = "SESSION";
    public static final String AD_TYPE = "AD";

    public static final String USAGE_UBT = "usage_ubt";

    public static final String TRACER = "Tracer";


}
