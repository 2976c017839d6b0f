package com.daltedex;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the daemon services that keep the app's processes alive: binding one keeps its process
 * up, so it answers every bind with a plain binder.
 */
public class PollingServiceBase extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
