package com.daltedex;

import java.util.ArrayList;
import java.util.Map;

/**
 * One ad request as it was made and filled, kept for the ad's state report.
 */
public class AdInfo {
    public int tu;
    public int platform;
    public String placementId;
    public String requestId;
    public long requestAdTime;
    public long requestAdElapsedTime;
    public String requestAdType;
    public String adType;
    public long filledAdTime;
    public Map<Integer, SdkStates> sdkStatesMap;

    /**
     * When the platform's SDK reported the exposures and clicks of one ad.
     */
    public static class SdkStates {
        public ArrayList<Long> exposeTimeList = new ArrayList<>();
        public ArrayList<Long> clickTimeList = new ArrayList<>();
    }
}
