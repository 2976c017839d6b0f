package com.eldedor.android.mediation.api;

/**
 * What the mediation engine asks of the host app.
 */
public interface IUtility {
    boolean optionalUsageEnabled();
}
