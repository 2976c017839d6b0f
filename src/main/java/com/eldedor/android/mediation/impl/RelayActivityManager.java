/*
 * Hands callers an Activity to work with. init follows the host application's lifecycle callbacks
 * and keeps the last resumed activity weakly. runWithRelayActivity runs work on that activity
 * straight away when it is alive. Otherwise it queues the work and starts RelayActivity, whose
 * onCreate runs the queue against itself and then finishes. Before init runs, no activity is ever
 * current, so every call goes through the relay.
 */
package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Gives platforms that need an Activity one to load with: the host's current activity, or a relay
 * activity started for that. It follows the host's activities from {@link #init(Application)} on.
 */
public class RelayActivityManager {
    private static final RelayActivityManager INSTANCE = new RelayActivityManager();

    /**
     * runWithRelayActivity fills this queue and RelayActivity.onCreate drains it. It is a
     * concurrent queue, so adds and polls need no lock.
     */
    private final Queue<ARunnable> pending = new ConcurrentLinkedQueue<>();
    /**
     * Held weakly, so this singleton does not keep an activity alive. It is reset each time a new
     * application is followed.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Application followed;

    public interface ARunnable {
        void run(Activity activity);
    }

    public static RelayActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // A second init with the same application does nothing, so callbacks are registered only
        // once for that application.
        if (followed == application) {
            return;
        }
        followed = application;
        current = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new ActivityFollower() {


            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume changes the current activity, so a paused or stopped activity
                // stays current until another one resumes or it is destroyed.
                current = new WeakReference<>(activity);
            }




            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one. Destroying a
                // background activity leaves the current one untouched.
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * The host's resumed activity, null when none is alive.
     */
    public Activity getCurrentActivity() {
        Activity activity = current.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public void runWithRelayActivity(Context context, ARunnable runnable) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            runnable.run(activity);
            return;
        }
        // The work is queued before the relay starts, so its onCreate finds it. If several calls
        // come before a relay is created, several relays start; the first one runs everything and
        // the rest find the queue empty and just finish.
        pending.add(runnable);
        Intent intent = new Intent(context, RelayActivity.class);
        // The flag is needed because the context may not be an Activity, and Android requires a
        // new task when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs what waits for an activity, then finishes.
     */
    public static class RelayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ARunnable runnable;
            // Each runnable gets this relay activity, which finishes as soon as the loop ends.
            while ((runnable = INSTANCE.pending.poll()) != null) {
                runnable.run(this);
            }
            finish();
        }
    }
}
