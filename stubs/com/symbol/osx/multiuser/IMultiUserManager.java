package com.symbol.osx.multiuser;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's multi-user manager interface (a device is not rebuilt): the member that
 * the service calls. Stub.asInterface hands back a binder of this process as it is.
 */
public interface IMultiUserManager extends IInterface {
    void suspendDevice() throws RemoteException;

    abstract class Stub extends Binder implements IMultiUserManager {
        private static final String DESCRIPTOR = "com.symbol.osx.multiuser.IMultiUserManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMultiUserManager asInterface(IBinder binder) {
            return binder == null ? null : (IMultiUserManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
