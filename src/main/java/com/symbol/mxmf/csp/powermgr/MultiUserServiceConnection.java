/*
 * Keeps the multi-user manager interface on the owning service's multiUserService field while the
 * bound connection is up, and clears it to null when the connection drops.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MultiUserServiceConnection implements ServiceConnection {
   final MxPowerMgrCSPService service;

   MultiUserServiceConnection(MxPowerMgrCSPService service) {
      this.service = service;
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      this.service.multiUserService = com.symbol.osx.multiuser.IMultiUserManager.Stub.asInterface(binder);
   }

   public void onServiceDisconnected(ComponentName name) {
      this.service.multiUserService = null;
   }
}
