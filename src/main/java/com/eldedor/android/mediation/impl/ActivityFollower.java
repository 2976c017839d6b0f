/*
 * Gives every ActivityLifecycleCallbacks step an empty body, so a subclass overrides only the
 * steps it needs. Nothing here registers an instance; it hears no events until it is registered
 * with an Application.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the host's activities; a follower overrides the steps it cares about.
 */
public abstract class ActivityFollower implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
