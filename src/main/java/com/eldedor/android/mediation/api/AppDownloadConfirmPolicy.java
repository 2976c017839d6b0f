/*
 * Lists the two choices, Default or NoConfirm, for confirming app downloads.
 */
package com.eldedor.android.mediation.api;

public enum AppDownloadConfirmPolicy {
    Default,
    NoConfirm
}
