package com.daltedex.business.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daltedex.business.PollingBinderService;
import com.daltedex.business.bbase;
import com.daltedex.business.config.BBaseConfig;

/**
 * The main process's service that the polling service binds to and polls: each poll runs the
 * host config's polling task, when it has one.
 */
public class ProcessMainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new PollingBinderService.PollingBinderStub() {
            @Override
            public void poll() {
                BBaseConfig config = bbase.config();
                PollingTask task = config.getBBasePolling();
                if (task != null) {
                    task.poll();
                }
            }
        };
    }
}
