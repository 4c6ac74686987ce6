/*
 * Turns incoming binder transactions into calls on two abstract request methods, processXML and
 * processXmlRequest, and writes each returned string back into the reply. Clients get an
 * IMxFrameworkService through asInterface. In the same process that is this object itself; across
 * processes it is a MxFrameworkServiceProxy wrapping the binder. The constructor attaches the
 * descriptor so that queryLocalInterface can find this instance.
 */
package com.symbol.mxmf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IMxFrameworkService. Subclasses supply processXML and processXmlRequest, and
 * onTransact picks one by transaction code.
 */
public abstract class MxFrameworkServiceStub extends Binder implements IMxFrameworkService {
    public MxFrameworkServiceStub() {
        this.attachInterface(this, "com.symbol.mxmf.IMxFrameworkService");
    }

    public static IMxFrameworkService asInterface(IBinder binder) {
        IMxFrameworkService result;
        if(binder == null) {
            result = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.symbol.mxmf.IMxFrameworkService");
            // A local interface is found only when the binder lives in this process, so calls skip
            // parceling; otherwise every call goes through the proxy.
            result = iInterface != null && iInterface instanceof IMxFrameworkService ? (IMxFrameworkService)iInterface : new MxFrameworkServiceProxy(binder);
        }

        return result;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        // Code 1 carries only the request string and code 2 adds a map. INTERFACE_TRANSACTION is
        // the interface query, answered with the descriptor.
        switch(code) {
            case 1:
                // Checks the interface token the caller wrote first, so a parcel meant for another
                // interface is rejected before any string is read.
                data.enforceInterface("com.symbol.mxmf.IMxFrameworkService");
                String response = this.processXML(data.readString());
                // The no-exception header must come before the result string, because the reading
                // side expects that layout.
                reply.writeNoException();
                reply.writeString(response);
                break;
            case 2:
                data.enforceInterface("com.symbol.mxmf.IMxFrameworkService");
                // The map is read with the loader of this object's runtime class so that the
                // values in it can be unparceled.
                String response1 = this.processXmlRequest(data.readString(), data.readHashMap(this.getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeString(response1);
                break;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.symbol.mxmf.IMxFrameworkService");
                break;
            default:
                result = super.onTransact(code, data, reply, flags);
        }

        return result;
    }
}
