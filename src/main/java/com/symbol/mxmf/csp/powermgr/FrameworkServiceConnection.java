/*
 * Registers the owning service with the framework once. After the framework binds, it fills the
 * ETV parm of the service's register XML with bytes decoded from encodedPayload and sends the
 * result through processXmlRequest with a null params map. It then unbinds and stops the owning
 * service. The interface is also published on frameworkService and cleared on disconnect.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.util.codec.Decoder;
import com.symbol.util.xml.ResultBuilder;
import com.symbol.util.xml.ResultReporter;
import com.symbol.mxmf.MxFrameworkServiceStub;

class FrameworkServiceConnection implements ServiceConnection {
   final MxPowerMgrCSPService service;

   FrameworkServiceConnection(MxPowerMgrCSPService service) {
      this.service = service;
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      this.service.frameworkService = MxFrameworkServiceStub.asInterface(binder);

      try {
         // Sends the register XML with the ETV value to the framework
         ResultReporter registerReporter = new ResultReporter(this.service.registerXml);
         Decoder decoder = new Decoder();
         byte[] etvBytes = decoder.decode(MxPowerMgrCSPService.encodedPayload);
         String registerRequest = ResultBuilder.setParmValue(registerReporter, "CspMgr",
                 "ETV", etvBytes).toString();
         this.service.frameworkService.processXmlRequest(registerRequest, null);
      } catch (RemoteException e) {
         // A remote failure is logged, and the unbind and stopSelf below still run.
         Log.e("MxPowerMgrCSPService", "Registration with the framework failed", e);
      }

      // The binding is released right after the single request, before stopSelf.
      this.service.unbindService(this.service.frameworkConnection);
      this.service.stopSelf();
   }

   public void onServiceDisconnected(ComponentName name) {
      this.service.frameworkService = null;
   }
}
