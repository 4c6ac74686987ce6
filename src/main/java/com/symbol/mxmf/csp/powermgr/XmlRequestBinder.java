/*
 * Serves framework requests for the PowerMgr characteristic. Each request binds the addon and
 * multi-user services, waits for them, checks the caller and the DSD version, and hands the first
 * characteristic type to processSection. If either check fails, the request document is returned
 * marked with a characteristic error instead. Both entry points unbind before returning.
 * processXmlRequest also passes the ReapplyByPersistMgr value to the handler and sets version 4.2
 * on its result.
 */
package com.symbol.mxmf.csp.powermgr;

import android.util.Log;

import com.symbol.util.xml.ResultBuilder;
import com.symbol.util.xml.ResultReporter;
import com.symbol.mxmf.MxFrameworkServiceStub;

import java.util.Map;

class XmlRequestBinder extends MxFrameworkServiceStub {
   final MxPowerMgrCSPService service;

   XmlRequestBinder(MxPowerMgrCSPService service) {
      this.service = service;
   }

   public String processXML(String request) {
      this.service.bindAddonAndMultiUserServices();
      this.service.waitForServices();
      // The handlers are built after waitForServices so that they receive the service handles that
      // were just bound. Each request gets new handler objects.
      this.service.dsdProcessor = new PowerMgrHandler(this.service, this.service.addonService, this.service.multiUserService);
      this.service.fileDetailsHandler = new FileDetailsHandler(this.service);
      if(this.service.fileDetailsHandler != null) {
         this.service.dsdProcessor.updateInfo = this.service.fileDetailsHandler;
      }

      this.service.status = PowerMgrCommand.RESULT_OK;
      ResultReporter document = new ResultReporter(request);
      if(!this.service.isCallerAuthorized()) {
         // The services are unbound on every return path, including both rejections.
         this.service.unbindServices();
         return ResultBuilder.setCharacteristicError(document, "PowerMgr", "Caller is Unauthorized").toString();
      } else if(!this.service.isDsdVersionSupported(document)) {
         this.service.unbindServices();
         return ResultBuilder.setCharacteristicError(document, "PowerMgr", "The DSD version is higher than current supported DSD 4.2").toString();
      } else {
         String[] types = ResultBuilder.getCharacteristicTypes(document);
         // Only types[0] is processed; any further characteristic types in the request are not
         // passed on.
         String result = this.service.processSection(types[0], document, request);
         this.service.unbindServices();
         return result;
      }
   }

   @Override
   public String processXmlRequest(String request, Map params) {
      this.service.bindAddonAndMultiUserServices();
      this.service.waitForServices();
      ResultReporter document = new ResultReporter(request);
      if(!this.service.isCallerAuthorized()) {
        this.service.unbindServices();
        return ResultBuilder.setCharacteristicError(document, "PowerMgr", "Caller is Unauthorized").toString();
      } else if(!this.service.isDsdVersionSupported(document)) {
        this.service.unbindServices();
        return ResultBuilder.setCharacteristicError(document, "PowerMgr", "The DSD version is higher than current supported DSD 4.2").toString();
      } else {
         // params must not be null here, since get is called on it; a map without the key gives a
         // null reapply value.
         String reapply = (String)params.get("ReapplyByPersistMgr");
         Log.i("MxPowerMgrCSPService","processXmlRequest reapply = " + reapply);
           this.service.dsdProcessor = new PowerMgrHandler(this.service, this.service.addonService, this.service.multiUserService);
         this.service.fileDetailsHandler = new FileDetailsHandler(this.service);
         if(this.service.fileDetailsHandler != null) {
            this.service.dsdProcessor.updateInfo = this.service.fileDetailsHandler;
         }

         // The ReapplyByPersistMgr value reaches the handler before processSection runs, so
         // processing of this request can see it.
         this.service.dsdProcessor.reapplyFlag = reapply;
         this.service.status = PowerMgrCommand.RESULT_OK;
         String[] types = ResultBuilder.getCharacteristicTypes(document);
         String result = this.service.processSection(types[0], document, request);
           // The section result is parsed again so that the PowerMgr version can be set to 4.2 on
           // it before it is returned.
           result = ResultBuilder.setVersion(new ResultReporter(result), "PowerMgr", "4.2").toString();
         this.service.unbindServices();
         return result;
      }
   }
}
