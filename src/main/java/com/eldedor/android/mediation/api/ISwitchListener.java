package com.eldedor.android.mediation.api;

/**
 * Told when the switches of an ad space are read again.
 */
public interface ISwitchListener {
    void onSwitchesUpdated(int spaceId, boolean allowRequest, boolean allowInventory);
}
