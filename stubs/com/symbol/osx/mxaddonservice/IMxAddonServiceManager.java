package com.symbol.osx.mxaddonservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's add-on service interface (a device is not rebuilt): the members that
 * the service calls. Stub.asInterface hands back a binder of this process as it is.
 */
public interface IMxAddonServiceManager extends IInterface {
    void enterpriseReset() throws RemoteException;

    void factoryReset() throws RemoteException;

    void fullDeviceWipe() throws RemoteException;

    boolean getDozeModeFuncState() throws RemoteException;

    boolean setDozeModeFunc(boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements IMxAddonServiceManager {
        private static final String DESCRIPTOR = "com.symbol.osx.mxaddonservice.IMxAddonServiceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMxAddonServiceManager asInterface(IBinder binder) {
            return binder == null ? null : (IMxAddonServiceManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
