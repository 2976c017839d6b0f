/*
 * Defines a one-method Binder interface, poll, that works inside one process or across processes.
 * A service extends PollingBinderStub. A client passes its bound IBinder to asInterface, which
 * returns the stub itself when it is local. Otherwise it returns a Proxy that sends a
 * TRANSACTION_POLL transaction. The stub's onTransact unpacks that transaction and answers by
 * calling poll.
 */
package com.daltedex.business;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The main process's polling interface, across processes.
 */
public interface PollingBinderService extends IInterface {
    String DESCRIPTOR = "com.daltedex.business.PollingBinderService";
    /**
     * The first user transaction code; proxy and stub must agree on it.
     */
    int TRANSACTION_POLL = IBinder.FIRST_CALL_TRANSACTION;

    void poll() throws RemoteException;

    /**
     * The service side: answers poll transactions by calling poll().
     */
    abstract class PollingBinderStub extends Binder implements PollingBinderService {

        public PollingBinderStub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface find this stub in its
            // own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind a binder: the stub itself in its own process, else a proxy that
         * sends the poll across.
         */
        public static PollingBinderService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A null result means the binder lives in another process, so a Proxy is built around
            // it.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PollingBinderService) {
                return (PollingBinderService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_POLL) {
                // Rejects a parcel written for another interface; it must start with the token the
                // proxy writes.
                data.enforceInterface(DESCRIPTOR);
                poll();
                // One-way calls arrive with a null reply, so nothing is written for them.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            // Other codes, including the platform's own, are left to Binder.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PollingBinderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void poll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_POLL, data, reply, 0);
                    // Throws here any exception the remote side wrote into the reply; a normal
                    // reply holds none.
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and go back to it even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
