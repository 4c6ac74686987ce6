package com.symbol.mxmf;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The framework's binder contract: an XML request in, the XML reply out. MxFrameworkServiceStub is
 * its binder side and MxFrameworkServiceProxy its caller side.
 */
public interface IMxFrameworkService extends IInterface {
    String processXML(String xml) throws RemoteException;

    String processXmlRequest(String xml, Map map) throws RemoteException;
}
