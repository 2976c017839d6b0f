package com.eldedor.android.mediation.api;

/**
 * Events of a shown splash. Only a click and the end of the splash must be handled; a skip counts
 * as the end.
 */
public interface ISplashListener {
    void onClick();

    void onFinished();

    default void onPresent() {
    }

    default void onSkipOrFinish() {
        onFinished();
    }

    default void onError() {
    }
}
