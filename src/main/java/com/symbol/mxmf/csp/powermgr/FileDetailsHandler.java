/*
 * Handles the file-details characteristic. It accepts ZIPFILE and VERSION as settable params and
 * VERSION as the only query. setParam keeps a ZIPFILE value for getValue, and queryParam answers
 * VERSION by putting this app's versionName in statusMessage. Every rejection marks the reporter
 * with a characteristic error and leaves the built error text in statusMessage. Names are matched
 * after upper-casing, so "zipfile" and "ZIPFILE" select the same entry.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.symbol.util.xml.ResultBuilder;
import com.symbol.util.xml.ResultReporter;

import java.util.Locale;

public class FileDetailsHandler extends PowerMgrCommand {
   private int state;
   private String[] typeNames;
   private String value;
   public static String FAILED_VALUE = "Failed";
   private String[] queryNames;
   private Context context;

   public FileDetailsHandler(Context context) {
      this.state = RESULT_OK;
      this.typeNames = new String[]{"ZIPFILE", "VERSION"};
      this.queryNames = new String[]{"VERSION"};
      // The order of these arrays fixes the indexes that the switches use: ZIPFILE is 0 and
      // VERSION is 1 among params, and VERSION is 0 among queries.
      this.addSupportedParams(this.typeNames);
      this.addSupportedQueries(this.queryNames);
      this.value = "";
      this.context = context;
   }

   public int queryParam(String name, ResultReporter document) throws PackageManager.NameNotFoundException {
      this.state = RESULT_OK;
      // The ENGLISH locale keeps upper-casing the same on every device locale, so "version" always
      // becomes "VERSION".
      if(!this.supportedQueries.contains(name.toUpperCase(Locale.ENGLISH))) {
         document = ResultBuilder.setCharacteristicError(document, "file-details", "unsupported");
         this.statusMessage = ResultBuilder.buildParmError(document, "file-details", name, name, "Param query is not supported");
         return RESULT_FAILURE;
      } else {
          switch (this.supportedQueries.indexOf(name.toUpperCase(Locale.ENGLISH))) {
              case 0:
                  // On success statusMessage holds the version string itself, not a status code. A
                  // NameNotFoundException from the package lookup is passed up to the caller.
                  this.statusMessage = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                  this.state = RESULT_OK;
                  break;
              default:
                  document = ResultBuilder.setCharacteristicError(document, "file-details", "invalid");
                  this.statusMessage = ResultBuilder.buildParmError(document, "file-details", name, name, "Wrong value of param - query");
                  this.state = RESULT_FAILURE;
          }

          return this.state;
      }
   }

   public int setParam(String name, String newValue, ResultReporter document) {
      // statusMessage is reset on every call, so a message from an earlier failure never carries
      // over.
      this.statusMessage = "ERR_SUCCESS";
      ResultReporter errorDocument;
      if(!this.supportedParams.contains(name.toUpperCase(Locale.ENGLISH))) {
         document = ResultBuilder.setCharacteristicError(document, "file-details", "unsupported");
         this.statusMessage = ResultBuilder.buildParmError(document, "file-details", name, newValue, "Param type is not supported");
         return RESULT_FAILURE;
      } else if(newValue != null && !newValue.isEmpty()) {
          switch (this.supportedParams.indexOf(name.toUpperCase(Locale.ENGLISH))) {
              case 0:
                  this.value = newValue;
                  this.state = RESULT_OK;
                  break;
              case 1:
                  // VERSION is accepted but nothing is stored, and the call returns whatever state
                  // already holds, which is RESULT_OK unless an earlier query set a failure.
                  break;
              default:
                  errorDocument = ResultBuilder.setCharacteristicError(document, "file-details", "unknown");
                  this.statusMessage = ResultBuilder.buildParmError(errorDocument, "file-details", name, newValue, "unknown");
                  return RESULT_FAILURE;
          }

          return this.state;
      } else {
         document = ResultBuilder.setCharacteristicError(document, "file-details", "invalid");
         this.statusMessage = ResultBuilder.buildParmError(document, "file-details", name, newValue, "Param value is null");
         return RESULT_FAILURE;
      }
   }

   public String getValue() {
      return this.value;
   }
}
