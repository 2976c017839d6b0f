package com.daltedex.business.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The main process's service that the polling service binds to and polls.
 */
public class ProcessMainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("not built yet");
    }
}
