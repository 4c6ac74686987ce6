/*
 * Starts MxPowerMgrCSPService whenever this receiver gets a broadcast. The intent's action and
 * extras are ignored.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartPowerMgrCSPService extends BroadcastReceiver
{
	private static final String TAG = "StartPowerMgrCSPService";
	@Override
	public void onReceive(Context context, Intent intent) {
		 context.startService(new Intent(context, MxPowerMgrCSPService.class));
	}

 }
