package com.eldedor.android.mediation.sdk.function.limit;

/**
 * A named limit on impressions and clicks: times a day and seconds between.
 */
public class FunctionLimit {
    public String name;
    public int impressionTimes;
    public int impressionInterval;
    public int clickTimes;
    public int clickInterval;
}
