package com.daltedex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the daemon services that keep the app's processes alive.
 */
public class PollingServiceBase extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("not built yet");
    }
}
