/*
 * Starts and stops Android services given as CompatService subclasses, on behalf of the
 * PageNavigator interface. Each start goes through one helper that catches SecurityException and
 * IllegalStateException and prints the stack trace. Stopping catches SecurityException the same
 * way. The three-argument start sends a caller-built intent only when its explicit component names
 * exactly the requested class, and otherwise only logs.
 */
package com.daltedex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

public class CompatServiceStarter implements PageNavigator {
    private static final String TAG = "vz-DefaultCompatV2";
    @Override
    public void startPage(@NonNull Context context, @NonNull Class<? extends CompatService> clazz) {
        Intent intent = new Intent(context, clazz);
        startServiceSafely(context, intent);
    }

    @Override
    public void finishPage(@NonNull Context context, @NonNull Class<? extends CompatService> clazz) {
        try {
            Intent intent = new Intent(context, clazz);
            context.stopService(intent);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    @Override
    public void startPage(@NonNull Context context, @NonNull Class<? extends CompatService> clazz, @NonNull Intent intent) {
        ComponentName component = intent.getComponent();
        // A null component, as on an implicit intent, is never sent. A component naming any other
        // class, even a subclass of clazz, is rejected too, because only exact names match.
        if (component != null && clazz.getName().equals(component.getClassName())) {
            startServiceSafely(context, intent);
        } else {
            Log.i(TAG, "sendIntentToCompatService failed: " + component + ", " + clazz);
        }
    }

    private void startServiceSafely(@NonNull Context context, @NonNull Intent intent) {
        try {
            context.startService(intent);
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
    }
}
