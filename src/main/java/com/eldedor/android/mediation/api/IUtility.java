package com.eldedor.android.mediation.api;

/**
 * What the mediation engine asks of the host app.
 */
public interface IUtility {
    boolean optionalUsageEnabled();

    /**
     * The server that serves the mediation configs and takes the engine's events.
     */
    String getServerUrl();
}
