/*
 * Applies the PowerMgr settings: reset, reboot, wipe and update actions, heater control, port
 * power, auto ignition power, a setup-wizard bypass file and doze mode. It also answers the
 * VERSION and DOZEMODEUSAGE queries. The heater, port and auto-power actions take their details
 * from the package-visible heaterDetails, portDetails and autoPowerDetails fields. The update
 * action reads fdc and reapplyFlag, so these fields must be filled before the action value
 * arrives. Each handler returns SUCCESS, ERROR or EXCEPTION and leaves a message or query result
 * in lastError. The heater slots and powered-port list are fetched once and then reused.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.PSFLib.ProductSpecificFeatures;
import com.symbol.a.b.b;
import com.symbol.a.b.c;
import com.symbol.heatercontrol.HCDevice;
import com.symbol.heatercontrol.HeaterControl;
import com.symbol.osx.multiuser.IMultiUserManager;
import com.symbol.osx.mxaddonservice.IMxAddonServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

public class PowerMgrCharacteristic extends Characteristic{

	private Context context=null;
	private static final String TAG ="PowerMgrCharacteristic";
	AutoPowerDetailsCharacteristic autoPowerDetails;
	HeaterDetailsCharacteristic heaterDetails;
	PortDetailsCharacteristic portDetails;  
	public static final String POWER_MANAGER_TLC="PowerMgr";
	private int heaterSelect = 0;
	/**
	 * The order fixes the switch indexes in handleParameter: RESETACTION 0, VERSION 1,
	 * HEATERACTION 2, PORTACTION 3, AUTOPOWERCONTROL 4, SUWBYPASS 5, DOZEMODEUSAGE 6.
	 */
	private String[] validParmNames = {"RESETACTION","VERSION","HEATERACTION","PORTACTION", "AUTOPOWERCONTROL","SUWBYPASS","DOZEMODEUSAGE"};
	private String[] validQueryNames = {"VERSION", "DOZEMODEUSAGE"};
	private ProductSpecificFeatures mProductFeatures;
	private IMxAddonServiceManager mMxAddonService;
	private HeaterControl mHeaterService;
	private IMultiUserManager mMultiUserService;
	/**
	 * Filled on the first PortAction and never refreshed afterwards.
	 */
	private String[] poweredPorts;
	/**
	 * Slots 1 to 4 hold the device ids of the serial-port, USB-port, battery and touch-panel
	 * heaters. A slot that stays 0 means no such heater was found.
	 */
	private int[] heaters;
	/**
	 * On SDK levels below this, reset values 5 to 7 are refused before any service call.
	 */
	private static int KK_API_LEVEL = Build.VERSION_CODES.KITKAT;
	
	/**
	 * commitOperationMode acts only on UPDATE. The other modes fall through to its default case
	 * and return SUCCESS.
	 */
	private static final int REBOOT=0;
	private static final int RECOVERY=1;
	private static final int UPDATE=2;
	
	// Operation mode selected with ResetAction parameter
	private int operationMode;

	// Update details
	FileDetailsCharacteristic fdc;
	/**
	 * When this equals "1", an update and an enterprise reset are refused with EXCEPTION.
	 */
	String reapplyFlag;
	private static final String ZERO="0";
	private static final String ONE="1";
	private static final String TWO="2";
	/**
	 * Any of the services may be null. The handlers test the one they need before using it.
	 */
	public PowerMgrCharacteristic(Context context, IMxAddonServiceManager mMxAddonService, IMultiUserManager userManagerService, HeaterControl heaterService, ProductSpecificFeatures mps) 
	{
		name =POWER_MANAGER_TLC;
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		this.context = context;
		
		this.mMxAddonService = mMxAddonService;
		this.mMultiUserService = userManagerService;
		this.mHeaterService = heaterService;
		this.mProductFeatures = mps;
		fdc = null;

	}

	/**
	 * Checks the update file, applies the reapply rule, rewrites the path and broadcasts the
	 * update request. SUCCESS means only that the broadcast was sent. fdc must be non-null when
	 * operationMode is UPDATE.
	 */
	private int commitOperationMode(b response)
	{
		int validParm = SUCCESS;

		switch(operationMode)
		{
		case UPDATE:
			String strFileName = fdc.getFileName();
			File file = new File(strFileName);
			if (fdc.getFileName().isEmpty() || !file.exists()) {
				setErrorMsg("ResetAction", "8", response, "exception", "Update file not found");
				return ERROR;
			}

			if (!fdc.getFileName().endsWith(".zip") && !fdc.getFileName().endsWith(".upl")) {
				setErrorMsg("ResetAction", "8", response, "exception", "Update file extension is not supported");
				return ERROR;
			}

			// This runs after the file checks, so a missing or wrongly named file is reported even
			// while reapplying.
			if(null != reapplyFlag && reapplyFlag.equals(ONE))
			{
				setErrorMsg("ResetAction","8", response, "Ignored - ReapplyByPersistMgr", "Ignored - ReapplyByPersistMgr");
				validParm = EXCEPTION;
				return validParm;
			}

			String strPathFile;
			// The prefix is trimmed. For example, "/mnt/sdcard/u.zip" finds "/sdcard" at index 4
			// and becomes "/sdcard/u.zip". Other paths are sent unchanged.
			if (strFileName.contains("/mnt/sdcard")) {
				int i = strFileName.indexOf("/sdcard");
				strPathFile = strFileName.substring(i, strFileName.length());
			} else {
				strPathFile = strFileName;
			}


			Intent intent = new Intent();
			intent.setAction("com.symbol.intent.action.UPDATE_PACKAGE");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			intent.putExtra("file", strPathFile);
			context.sendBroadcast(intent);

		// The UPDATE case falls through to here after the broadcast, which only exits the switch.
		default:
			break;
		}

		return validParm;
	}

	/**
	 * Runs once the heater service has returned a list. If getDevices returns null, heaters stays
	 * null and the next call tries again. Devices with id -1 or an unrecognised name leave their
	 * slot at 0.
	 */
	private void enumerateHeaters()
	{
		if (heaters == null)
		{
			final List <HCDevice> hcdevices = mHeaterService.getDevices();
			if(hcdevices !=null)
			{
				heaters = new int[5];

				for (HCDevice htr: hcdevices)
				{
					if(htr.m_HeaterId != -1)
					{
						if (htr.m_DevName.equals("SerialPortHeater"))
							heaters[1] = htr.m_HeaterId;
						else if (htr.m_DevName.equals("USBPortHeater"))
							heaters[2] = htr.m_HeaterId;
						else if (htr.m_DevName.equals("BatteryHeater"))
							heaters[3] = htr.m_HeaterId;
						else if (htr.m_DevName.equals("TouchPanelHeater"))
							heaters[4] = htr.m_HeaterId;
					}
				}
			}
		}
	}

	/**
	 * Always reports under the PowerMgr name, whatever parameter caused the error.
	 */
	private void setErrorMsg(String parmName,String parmValue,final b response, String charDesc,String parmDesc){
		lastError =  c.a(c.b(response, POWER_MANAGER_TLC, charDesc), POWER_MANAGER_TLC, parmName,parmValue,parmDesc);
	}
	/**
	 * Takes the third "_"-separated field of the version string and parses its first three
	 * characters. For example, "x_y_7.21" gives 7.2. It returns 0 when the reporting service is
	 * absent, so features gated on 7.2 are refused. A string with fewer than three fields throws.
	 */
	private float getOsxVersion() throws RemoteException{
        return (MxPowerMgrCSPService.sSystemInformationReporting == null)? 0: 
        	Float.parseFloat(MxPowerMgrCSPService.sSystemInformationReporting.getMXVersionInfo().split("_")[2].substring(0, 3));
	}
	public int handleParameter(String parmName, String parmValue, final b response)
	{
		try
		{
		int validParm = SUCCESS;
		lastError = "ERR_SUCCESS";
		int intValue = 0;
		boolean boolVal = true;

		// Check the parameter
		if (!validParmNamesList.contains(parmName.toUpperCase(Locale.ENGLISH)))
		{
			setErrorMsg(parmName,parmValue,response,"unsupported","Param type is not supported");
			return ERROR;
		}

		// Check the parameter's value
		if( null == parmValue || parmValue.isEmpty())
		{
			setErrorMsg(parmName,parmValue,response,"invalid","Param value is null");
			return ERROR;
		}

		// Parse the value as an integer; non-numeric values are rejected per parameter below
		boolean isInt = true;
		try
		{
			intValue = Integer.parseInt(parmValue);
		}
		catch(NumberFormatException nfe)
		{
		  isInt = false;
		}

		// Looks up the same case-insensitive index as the check above, so it is never -1 here.
		switch (validParmNamesList.indexOf(parmName.toUpperCase(Locale.ENGLISH)))
		{
		// A VERSION parameter is accepted and changes nothing.
		case 1:
			validParm = SUCCESS;
			break;
		case 0:
			//This check will return exception becasue instead of integer is not passed

			if (!isInt)
			{
				setErrorMsg(parmName, parmValue, response, "invalid", "invalid");
				validParm = EXCEPTION;
				return validParm;
			}
			else if(intValue<0)
			{
				setErrorMsg(parmName, parmValue, response, "invalid", "invalid");
				validParm = EXCEPTION;
				return validParm;
			}

			// 0 means no action, 1 suspends the device, 2 and 3 are refused, 4 reboots, 5 to 7 run
			// the reset or wipe calls, and 8 starts an update.
			if (intValue == 0)
				validParm = SUCCESS;
			else if(intValue == 1){

				if(null == mMultiUserService)
				{
					setErrorMsg(parmName, parmValue, response, "exception", "Binding Error");
					validParm = EXCEPTION;
				}
				else{
					mMultiUserService.suspendDevice();
					validParm = SUCCESS;
				}

			}
			else if (intValue == 2)
			{
				setErrorMsg(parmName, parmValue, response, "unsupported", "unsupported");
				validParm = EXCEPTION;
			}
			else if (intValue == 3)
			{
				setErrorMsg(parmName, parmValue, response, "unsupported", "unsupported");
				validParm = EXCEPTION;
			}
			else if (intValue == 4)
			{
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// A successful reboot does not return. Reaching the next line is therefore
				// reported as a failure.
				pm.reboot("null");
				setErrorMsg(parmName,parmValue,response,"exception","Failed to reboot");
				validParm = EXCEPTION;
			}
			else if(((intValue >= 5) && (intValue <=7) ) && (Build.VERSION.SDK_INT < KK_API_LEVEL) )
			{
				setErrorMsg(parmName, parmValue, response, "unsupported", "unsupported");
				validParm = EXCEPTION;
				break;
			}
			else if (intValue == 5)
			{
				// Enterprise Reset
				if ( null == mMxAddonService) {
					setErrorMsg(parmName,parmValue,response,"exception","Binding Error");
					validParm =EXCEPTION;
				} else if (null != reapplyFlag && reapplyFlag.equals(ONE)) {
					setErrorMsg(parmName,parmValue,response,"Ignored - ReapplyByPersistMgr", "Ignored - ReapplyByPersistMgr");
					validParm =EXCEPTION;
				} else {
					mMxAddonService.enterpriseReset();
					// As with reboot, a call that returns is treated as a reset that did not
					// happen.
					setErrorMsg(parmName,parmValue,response,"exception","EnterpriseReset Failed");
					validParm = EXCEPTION;
				}
			}
			else if (intValue == 6)
			{
				// Factory Reset
				if ( null == mMxAddonService) {
					setErrorMsg(parmName,parmValue,response,"exception","Binding Error");
					validParm =EXCEPTION;
				} else {

					mMxAddonService.factoryReset();
					setErrorMsg(parmName,parmValue,response,"exception","FactoryReset Failed");
					validParm = EXCEPTION;
				}
			}
			else if (intValue == 7)
			{
				// Full Device Wipe
				if ( null == mMxAddonService) {
					setErrorMsg(parmName,parmValue,response,"exception","Binding Error");
					validParm =EXCEPTION;
				} else {
					mMxAddonService.fullDeviceWipe();
					setErrorMsg(parmName,parmValue,response,"exception","Full Device Wipe Failed");
					validParm = EXCEPTION;
				}
			}
			else if (intValue == 8)
			{
				// The mode is stored first because commitOperationMode switches on the field, not
				// on the value.
				operationMode = UPDATE;
				validParm = commitOperationMode(response);
			}
			else
			{
				setErrorMsg(parmName,parmValue,response,"invalid","invalid");
				validParm = EXCEPTION;
			}
			break;

		case 2: //Heater action

			// 0 means no action, 1 enables the selected heater, 2 disables it, and 3 sets its on
			// and off thresholds.
			if (!isInt || (intValue < 0) || (intValue > 3))
			{
				setErrorMsg(parmName, parmValue, response, "invalid", "Invalid heater action value.");
				validParm = EXCEPTION;
				return validParm;
			}
			else if(intValue == 0)
			{
				return validParm;
			}
			// heaterDetails must be non-null here. Its heater field chooses a slot, not a device
			// id.
			Integer heaterId = heaterDetails.heater;
			if(mHeaterService != null && mHeaterService.isConnected())
			{
				if(heaterId == null)
				{
					setErrorMsg(parmName, parmValue, response, "missing", "Missing heater selection.");
					validParm = EXCEPTION;
				}
				else
				{
					enumerateHeaters();
					// Valid selections are 1-4, because heaters.length is 5; with no device list
					// there are none.
					if(heaters == null || heaterId < 1 || heaterId >= heaters.length)
					{
						setErrorMsg(parmName, parmValue, response, "invalid", "Invalid selected heater id.");
						validParm = EXCEPTION;
					}
					else
					{
						// Maps the slot to the device id that enumerateHeaters recorded. A 0 means
						// no device with that name was found.
						heaterId = heaters[heaterId];
						if(heaterId == 0)
						{
							lastError = c.a(response, POWER_MANAGER_TLC, parmName, "0").toString();
							validParm = EXCEPTION;
						}
						else
						{
							
							switch(intValue)
							{
								case 1:
									boolVal = mHeaterService.enableHeater(heaterId, true);
									break;
								case 2:
									boolVal = mHeaterService.enableHeater(heaterId, false);
									break;
								case 3:
									// Both thresholds are needed, and on must be below off. For
									// example, on 5 and off 10 is applied, while on 10 and off 5
									// is refused.
									if((heaterDetails.onThreshold != null) && (heaterDetails.offThreshold != null))
									{
										if(heaterDetails.onThreshold < heaterDetails.offThreshold)
										{
											boolVal = mHeaterService.setHeaterThreshold(heaterId, heaterDetails.onThreshold, heaterDetails.offThreshold);
										}
										else
										{
											setErrorMsg(parmName, parmValue, response, "invalid", "On threshold must be lower than off threshold.");
											validParm = EXCEPTION;
											break;
										}
									}
									else
									{
										setErrorMsg(parmName, parmValue, response, "missing", "Missing temperature threshold.");
										validParm = EXCEPTION;
										break;
									}
									break;
							}
							// boolVal starts true, so the threshold-validation errors above keep
							// their own message instead of being replaced here.
							if(!boolVal)
							{
								setErrorMsg(parmName, parmValue, response, "invalid", "Heater action failed.");
								validParm = EXCEPTION;
							}
						
						}
					}
				}
			}
			else
			{
				setErrorMsg(parmName, parmValue, response, "unsupported", "Heater service not found on this device.");
				validParm = ERROR;
			}
			break;

		case 3: //Port action

			// 0 means no action, 1 powers the selected port on, and 2 powers it off.
			if (!isInt || (intValue < 0) || (intValue > 2))
			{
				setErrorMsg(parmName, parmValue, response, "invalid", "Invalid port action value.");
				validParm = EXCEPTION;
				return validParm;
			}
			else if(intValue == 0)
			{
				return validParm;
			}
			if(mProductFeatures != null && mProductFeatures.isConnected())
			{
				if(portDetails.port == null)
				{
					setErrorMsg(parmName, parmValue, response, "missing", "Missing port selection.");
					validParm = EXCEPTION;
				}
				else
				{
					if(poweredPorts == null)
					{
						poweredPorts = mProductFeatures.getPoweredPortList();			
					}
					
					String selectedPort = null;
					// The match ignores case, but the spelling from the device list is the one
					// passed to setPortPower.
					for (String port: poweredPorts)
					{					
						if (port.equalsIgnoreCase(portDetails.port))
						{
							selectedPort = port;
							break;
						}
					}
										
					if(selectedPort == null)
					{
						setErrorMsg(parmName, parmValue, response, "invalid", "Invalid selected port.");
						validParm = EXCEPTION;
					}
					else
					{
						try{
							mProductFeatures.setPortPower(selectedPort, intValue == 1);
						}
						catch (Exception e) 
						{
							setErrorMsg(parmName, parmValue, response, "invalid", "Port action failed: " + e.getMessage());
							validParm = EXCEPTION;
						}
					}					
				}
			}
			else
			{
				setErrorMsg(parmName, parmValue, response, "unsupported", "Powered ports not found on this device.");
				validParm = ERROR;
			}
			break;

		case 4: //Auto power

			// 0 means no action. 1 applies each non-null auto-power setting in the order off,
			// off-delay, on. An exception stops the remaining settings and leaves the earlier ones
			// applied.
			if(!isInt || (intValue < 0) || (intValue > 1))
			{
				setErrorMsg(parmName, parmValue, response, "invalid", "Invalid auto power control value.");
				validParm = EXCEPTION;
				return validParm;
			}
			else if(intValue == 0)
			{
				return validParm;
			}
			if(mProductFeatures != null && mProductFeatures.isConnected())
			{
				try
				{
					if(autoPowerDetails.autoOff != null)
					{
						mProductFeatures.setAutoIgnitionPowerOff(autoPowerDetails.autoOff);
					}
					if(autoPowerDetails.autoOffDelay != null)
					{
						mProductFeatures.setAutoIgnitionPowerOffTimeout(autoPowerDetails.autoOffDelay);
					}
					if(autoPowerDetails.autoOn != null)
					{
						mProductFeatures.setAutoIgnitionPowerOn(autoPowerDetails.autoOn);
					}
				}
				catch (Exception e) 
				{
					setErrorMsg(parmName, parmValue, response, "invalid", "Auto power action failed: " + e.getMessage());
					validParm = EXCEPTION;
				}
			}
			else
			{
				setErrorMsg(parmName, parmValue, response, "unsupported", "Auto power control not found on this device.");
				validParm = ERROR;
			}
			break;

		case 5: //SUWBypass

			// 0 leaves the file untouched, 1 writes BYPASS_SUW=true, and 2 writes
			// BYPASS_SUW=false.
			if (!isInt || (intValue < 0) || (intValue > 2))
			{
				setErrorMsg(parmName,parmValue,response,"invalid","Invalid value.");
				validParm = EXCEPTION;
				break;
			}

			if (intValue == 0)
			{
				validParm = SUCCESS;
				break;
			}

			boolean enabled = intValue == 1;

			File configPath = new File("/enterprise/usr/persist/PowerManager");
			File configFile = new File("/enterprise/usr/persist/PowerManager/SUW_Config.cfg");

			// An existing file is deleted and recreated, so its whole content is replaced by the
			// one setting.
			if (!configPath.exists()) {
				configPath.mkdirs();
			} else if (configFile.exists()) {
				configFile.delete();
			}

			configFile.createNewFile();

			FileOutputStream osStream = new FileOutputStream(configFile);
			osStream.write(("BYPASS_SUW="+(enabled ? "true" : "false")).getBytes());
			osStream.flush();
			osStream.close();
			// waitFor makes chmod finish before chown starts. The exit status of each command is
			// not checked.
			Process chmod = Runtime.getRuntime().exec("chmod 771 " + configFile.getAbsolutePath());
			chmod.waitFor();
			chmod.destroy();
			Process chown = Runtime.getRuntime().exec("chown system:system " + configFile.getAbsolutePath());
			chown.waitFor();
			chown.destroy();
			break;
			
		case 6:		// DOZEMODEUSAGE
			validParm = SUCCESS;
			Log.d(TAG,"OSX version::"+getOsxVersion());
			// Values other than "0", "1" and "2" give ERROR. Doze mode is changed only when its
			// current state differs, so enabling it when it is already enabled returns SUCCESS
			// without a call.
			if(getOsxVersion() >= 7.2F){
				Log.e(TAG,"OSx version higher than 7.2");
				Log.e(TAG,"Param value" + parmValue);
				if( parmValue.equalsIgnoreCase(ZERO))
					validParm = SUCCESS;
				else if( null == mMxAddonService && (parmValue.equalsIgnoreCase(ONE) || parmValue.equalsIgnoreCase(TWO)))
				{
					setErrorMsg(parmName,parmValue,response,"exception","Binding Error");
					validParm = EXCEPTION;
				}
				else if( parmValue.equalsIgnoreCase(ONE))
				{
					Log.e(TAG,"Enable doze mode");
					if(!mMxAddonService.getDozeModeFuncState()){
						if(mMxAddonService.setDozeModeFunc(true))
							validParm = SUCCESS;
						else{
							setErrorMsg(parmName,parmValue,response,"exception","Error in enabling doze mode");
							validParm = EXCEPTION;
						}
					}
				}
				else if( parmValue.equalsIgnoreCase(TWO))
				{
					if(mMxAddonService.getDozeModeFuncState()){
						if(mMxAddonService.setDozeModeFunc(false))
							validParm = SUCCESS;
						else{
							setErrorMsg(parmName,parmValue,response,"exception","Error in disabling doze mode");
							validParm = EXCEPTION;
						}
					}
				}
				else{
					validParm = ERROR;
					setErrorMsg(parmName,parmValue, c.b(response, POWER_MANAGER_TLC, "unsupported"),"exception","Wrong value of parm");
				}
			}else{
				validParm = EXCEPTION;
				setErrorMsg(parmName,parmValue,response,"exception","This feature is not supported below MX-OSx 7.2");
			}
			Log.e(TAG, "Return value for doze mode" + validParm);
			break;
		default:
			setErrorMsg(parmName,parmValue,response,"unknown","unknown");
			validParm = EXCEPTION;			
			break;
		}
		return validParm;
		}
		catch (Throwable t)
		{
			// Rethrows every Throwable unchanged. Checked exceptions from the service calls, the
			// file writes and waitFor therefore reach the caller even though this method does not
			// declare them.
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions from the service calls and file I/O without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}


	/**
	 * VERSION returns the app's versionName. DOZEMODEUSAGE returns "1" when doze mode is on and
	 * "2" when it is off. Both results are left in lastError.
	 */
	public int handleQuery(String query, final b response) throws PackageManager.NameNotFoundException
	{
		int returnVal;
        lastError = "ERR_SUCCESS";

		if (!validQueryNamesList.contains(query.toUpperCase(Locale.ENGLISH)))
		{
			returnVal = ERROR;
			setErrorMsg(query, query, response,"unsupported", "Param query is not supported");
		}
		else
		{
			switch (validQueryNamesList.indexOf(query.toUpperCase(Locale.ENGLISH)))
			{
			case 0:
				returnVal = SUCCESS;
				lastError = context.getPackageManager().getPackageInfo( context.getPackageName(), 0).versionName;
				break;
			case 1:
				if (null == mMxAddonService)
				{
					returnVal = ERROR;
					lastError =  c.a(c.b(response, POWER_MANAGER_TLC, "exception"),POWER_MANAGER_TLC,query,query,"Binding error: Not bind with MX service");
				}
				else
				{
					try
					{
						// Only RemoteException is caught. A malformed version string still throws
						// out of this method.
						if(getOsxVersion() >= 7.2F){
							lastError = (mMxAddonService.getDozeModeFuncState())?"1":"2";
							returnVal = SUCCESS;
						}else{
							// This message goes straight into lastError, not through the response.
							lastError = "This feature is not supported below MX-OSx 7.2";
							returnVal = EXCEPTION;
						}
					}
					catch(RemoteException re)
					{
						Log.e(TAG,"Exception in getting osx version");
						lastError = "Exception in getting osx version: " + re.getMessage();
						returnVal = EXCEPTION;
					}
				}
				break;
			default:
				returnVal = ERROR;
				setErrorMsg(query, query, response,"invalid", "Wrong value of param - query");
			}
		}
		return returnVal;
	}

}
