/*
 * Base class for the power manager's command handlers. It holds the status message and the names
 * of the params and queries a subclass accepts. Its return codes are RESULT_OK 0, RESULT_FAILURE
 * -1 and RESULT_PENDING 1. The default queryParam and setParam change nothing and return 0, the
 * same value as RESULT_OK.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.symbol.util.xml.ResultReporter;

import java.util.ArrayList;

public class PowerMgrCommand {
   public String statusMessage = "ERR_SUCCESS";
   public static int RESULT_OK = 0;
   public static int RESULT_FAILURE = -1;
   public static int RESULT_PENDING = 1;
   public ArrayList supportedParams = new ArrayList();
   public ArrayList supportedQueries = new ArrayList();

   public PowerMgrCommand() {
   }

   public int queryParam(String name, ResultReporter document) throws PackageManager.NameNotFoundException {
      return 0;
   }

   public int setParam(String name, String value, ResultReporter document) throws RemoteException {
      return 0;
   }

   public String getStatusMessage() {
      return this.statusMessage;
   }

   /**
    * Names are appended in the order given and duplicates are kept, so subclasses can switch on
    * indexOf positions.
    */
   public void addSupportedParams(String[] params) {
      for(int index = 0; index < params.length; ++index) {
         this.supportedParams.add(params[index]);
      }

   }

   public void addSupportedQueries(String[] queries) {
      for(int index = 0; index < queries.length; ++index) {
         this.supportedQueries.add(queries[index]);
      }

   }
}
