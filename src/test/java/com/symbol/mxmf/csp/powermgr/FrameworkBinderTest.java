/*
 * Checks that a request crossing a real transaction, through MxFrameworkServiceProxy and the
 * service's onTransact, gets the same reply as a direct call on the binder that bind() returns.
 * The plain form and the map form with ReapplyByPersistMgr are both compared.
 */
package com.symbol.mxmf.csp.powermgr;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.mxmf.MxFrameworkServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FrameworkBinderTest {
    private static final String REQUEST = "<wap-provisioningdoc><characteristic type=\"PowerMgr\">"
            + "<parm name=\"ResetAction\" value=\"5\"/></characteristic></wap-provisioningdoc>";

    @Test
    public void aRequestThroughTheProxyGetsTheDirectCallsReply() throws Exception {
        PowerMgrStart host = new PowerMgrStart().plugIn("MXOSX_10_7.2.1_release");
        host.boot();
        IBinder binder = host.controller.get().onBind(new Intent());
        // Another process's binder: queryLocalInterface finds nothing, so asInterface gives the proxy.
        IMxFrameworkService proxy = MxFrameworkServiceStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards the proxy's parcels unchanged to the service's binder, so its
                // onTransact reads exactly what transact wrote.
                return binder.transact(code, data, reply, flags);
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("ReapplyByPersistMgr", "1");

        String throughProxy = proxy.processXmlRequest(REQUEST, map);

        // With ReapplyByPersistMgr set to 1, the reply reports the request as ignored and carries
        // version 7.2.
        assertThat(throughProxy, containsString("desc=\"Ignored - ReapplyByPersistMgr\""));
        assertThat(throughProxy, containsString("version=\"7.2\""));
        // The direct call gets a fresh binder from bind(), so equal replies show that the parcel
        // path loses nothing.
        assertEquals(host.bind().processXmlRequest(REQUEST, map), throughProxy);
        assertEquals(host.bind().processXML(REQUEST), proxy.processXML(REQUEST));
    }
}
