/*
 * Turns each IMxFrameworkService call into a binder transaction on the remote binder and returns
 * the string the other side writes back. Both methods go through transact and differ only in the
 * code and in whether a map follows the request.
 */
package com.symbol.mxmf;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Caller side of IMxFrameworkService: writes each call as the transaction that
 * MxFrameworkServiceStub.onTransact reads.
 */
public class MxFrameworkServiceProxy implements IMxFrameworkService {
    /**
     * Written first in every transaction as the interface token, so the receiving side can check
     * that the call is meant for this interface.
     */
    private static final String DESCRIPTOR = "com.symbol.mxmf.IMxFrameworkService";
    private final IBinder remote;

    MxFrameworkServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public String processXML(String xml) throws RemoteException {
        return transact(1, xml, null);
    }

    public String processXmlRequest(String xml, Map map) throws RemoteException {
        return transact(2, xml, map);
    }

    /** Code 1 carries the request string alone; code 2 adds the map after it. */
    private String transact(int code, String xml, Map map) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(xml);
            if (code == 2) {
                data.writeMap(map);
            }
            // Flags 0 makes a two-way call that waits for the reply; readException rethrows any
            // exception the other side wrote, before the string is read.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
