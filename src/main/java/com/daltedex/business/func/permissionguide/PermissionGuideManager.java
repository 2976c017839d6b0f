/*
 * Declares the guide's contract: an intent getter for each settings screen, several show methods
 * that take flags for including the auto start, protection and overlay steps, refreshStates, and a
 * callback for state changes.
 */
package com.daltedex.business.func.permissionguide;

import android.content.Context;
import android.content.Intent;

/**
 * Guides the user through the vendor settings that keep the app running: auto start, app
 * protection, drawing over other apps and usage access.
 */
public interface PermissionGuideManager {

    enum State {
        SHOW,
        AUTO_START,
        PROTECT_APP,
        DRAW_OVERLAY,
        DRAW_OVERLAY_OPEN,
        USAGE_STATE,
        USAGE_STATE_OPEN,
        SUCCESS,
        FAIL,
        EXIT
    }

    /**
     * Set through setCallback; each State the guide reaches is passed to onStateChanged.
     */
    interface StateCallback {
        void onStateChanged(State state);
    }

    void init();

    void destroy();

    void doTest();

    Intent getAutoStartIntent(Context context);

    Intent getProtectAppIntent(Context context);

    Intent getOverlayIntent(Context context);

    Intent getUsageIntent(Context context);

    void show(Context context, boolean autoStart, boolean protect, boolean overlay);

    void showIfNeeded(Context context, boolean autoStart, boolean protect, boolean overlay, boolean clearTask);

    void showDialogWithoutUsage(Context context, boolean autoStart, boolean protect, boolean overlay);

    void showDialog(Context context, boolean autoStart, boolean protect, boolean overlay, boolean clearTask);

    void refreshStates();

    void setCallback(StateCallback callback);
}
