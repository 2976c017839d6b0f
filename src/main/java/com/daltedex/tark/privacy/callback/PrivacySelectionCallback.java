package com.daltedex.tark.privacy.callback;

/**
 * Told of the region the user picked.
 */
public interface PrivacySelectionCallback {
    void onRegionSelected(String regionCode, String regionName);
}
