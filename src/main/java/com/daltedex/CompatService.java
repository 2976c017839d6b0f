package com.daltedex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A platform page that runs as a plain service: it is started and stopped, never bound.
 */
public class CompatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
