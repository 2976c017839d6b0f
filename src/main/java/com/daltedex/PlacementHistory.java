package com.daltedex;

/**
 * The last request, impression and click times seen on one placement.
 */
public class PlacementHistory {
    public long requestTime;
    public long impTime;
    public long clickTime;
}
