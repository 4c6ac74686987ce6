/*
 * Keeps the addon manager interface on the owning service's addonService field while the bound
 * connection is up, and sets it back to null when the connection drops.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AddonServiceConnection implements ServiceConnection {
   final MxPowerMgrCSPService service;

   AddonServiceConnection(MxPowerMgrCSPService service) {
      this.service = service;
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      this.service.addonService = com.symbol.osx.mxaddonservice.IMxAddonServiceManager.Stub.asInterface(binder);
   }

   public void onServiceDisconnected(ComponentName name) {
      this.service.addonService = null;
   }
}
