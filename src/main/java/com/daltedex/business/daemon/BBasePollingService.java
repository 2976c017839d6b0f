/*
 * Service that binds to ProcessMainService and calls poll on its binder every 3000 ms from a
 * background handler thread. It also keeps a binding to MainProcessSummonService and rebinds
 * whenever that connection drops. Polling starts in onCreate, with the first call after one
 * interval. It stops in onDestroy, which quits the handler's looper and clears the handler field
 * that the runnable checks before each run and reschedule.
 */
package com.daltedex.business.daemon;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.daltedex.PollingServiceBase;
import com.daltedex.business.PollingBinderService;
import com.daltedex.business.StringDecoder;

public class BBasePollingService extends PollingServiceBase {

    public static final long POLL_INTERVAL_MS = 3000;

    /**
     * Name given to the polling HandlerThread.
     */
    public static final String pollThreadName = StringDecoder.decode("");

    /**
     * Non-null from startPolling until onDestroy; the runnable treats null as the signal to stop.
     */
    private Handler pollHandler;

    /**
     * Null until the main-process connection reports; until then polls are skipped but
     * rescheduling continues.
     */
    private PollingBinderService pollingService;

    // Polls the bound main-process service and reschedules itself while the handler exists.
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            if (pollHandler != null) {

                if (pollingService != null) {

                    try {

                        // Exceptions from the binder call are printed and swallowed, so one failed
                        // poll does not end the loop.
                        pollingService.poll();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                pollHandler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    private ServiceConnection mainProcessConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            pollingService = PollingBinderService.PollingBinderStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // Rebinds the summon service whenever it goes away.
    private ServiceConnection daemonConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Rebinds with this same connection object, so each later disconnect triggers another
            // rebind.
            bindSummonService();

        }
    };

    @Override
    public void onCreate() {

        super.onCreate();

        bindService(new Intent(BBasePollingService.this, ProcessMainService.class), mainProcessConnection, BIND_AUTO_CREATE);

        startPolling();

        bindSummonService();

    }

    @Override
    public void onDestroy() {

        // Quitting the looper stops the handler thread and its pending posts; clearing the field
        // stops a running poll from rescheduling.
        pollHandler.getLooper().quit();

        pollHandler = null;

        unbindService(mainProcessConnection);

        unbindService(daemonConnection);

        super.onDestroy();

    }

    private void startPolling() {

        // Background priority keeps polling below the priority of foreground work.
        HandlerThread handlerThread = new HandlerThread(pollThreadName, Process.THREAD_PRIORITY_BACKGROUND);

        handlerThread.start();

        pollHandler = new Handler(handlerThread.getLooper());

        pollHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS);

    }

    private void bindSummonService() {

        bindService(new Intent(this, MainProcessSummonService.class), daemonConnection, BIND_AUTO_CREATE);

    }
}
