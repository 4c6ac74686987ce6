package com.symbol.osx.proxyframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's system-information reporting interface (a device is not rebuilt): the
 * member that the service calls. Stub.asInterface hands back a binder of this process as it is.
 */
public interface ISystemInformationReporting extends IInterface {
    /** Fields joined by "_"; the third is the MX version. */
    String getMXVersionInfo() throws RemoteException;

    abstract class Stub extends Binder implements ISystemInformationReporting {
        private static final String DESCRIPTOR = "com.symbol.osx.proxyframework.ISystemInformationReporting";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISystemInformationReporting asInterface(IBinder binder) {
            return binder == null ? null : (ISystemInformationReporting) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
