package com.daltedex.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The main process's polling interface, across processes.
 */
public interface PollingBinderService extends IInterface {

    void poll() throws RemoteException;

    abstract class PollingBinderStub extends Binder implements PollingBinderService {

        public static PollingBinderService asInterface(IBinder binder) {
            throw new UnsupportedOperationException("not built yet");
        }
    }
}
