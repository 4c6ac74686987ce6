/*
 * Validates and stores auto-power settings sent as name/value string pairs, and answers a version
 * query. handleParameter looks the name up in the inherited parameter list, parses the value as an
 * integer, then range-checks it and stores it in autoOff, autoOffDelay or autoOn. These fields
 * stay null until a valid call sets them. Each call first resets lastError, so afterwards it holds
 * the outcome text of that call or, for the version query, the app's version name.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.symbol.a.b.b;
import com.symbol.a.b.c;

import java.util.Locale;

class AutoPowerDetailsCharacteristic extends Characteristic{

	private static final String[] validParmNames = new String[] {"VERSION", "AUTOPOWEROFF", "AUTOPOWEROFFTIMEOUT", "AUTOPOWERON"};
	private static final String[] validQueryNames = new String[] {"VERSION"};

	/**
	 * Minutes before auto power-off; only values from 0 to 60 inclusive are stored here.
	 */
	Integer autoOffDelay;

	Boolean autoOff;
	Boolean autoOn;

	private static final String AUTO_POWER_DETAILS_TLC = "auto-power-details";

	private Context context;

	AutoPowerDetailsCharacteristic(Context context)
	{
		name = AUTO_POWER_DETAILS_TLC;

		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);

		this.context = context;
	}


	@Override
	public int handleParameter(String parmName, String parmValueStr, b response)
	{

		int err = SUCCESS;
		int parmIndx;

		int parmVal = 0;
		lastError = "ERR_SUCCESS";

		// Upper-casing with a fixed locale makes names case-insensitive on any device locale; the
		// index found doubles as the switch key below, so it must follow the order of
		// validParmNames.
		if((parmIndx = validParmNamesList.indexOf(parmName.toUpperCase(Locale.ENGLISH))) == -1)
		{
			lastError = c.a(c.b(response, name, "unsupported"), name, parmName, parmValueStr,"Param type is not supported");
			err = ERROR;
		}
		else if ((parmValueStr == null) || parmValueStr.isEmpty())
		{
			lastError = c.a(c.b(response, name, "invalid"), name, parmName, parmValueStr,"Param value is null");
			err = ERROR;
		}
		else
		{
			// Every parameter, VERSION included, must parse as an integer; "12a" or " 5" returns
			// ERROR here before any field changes.
			try {
				parmVal = Integer.parseInt(parmValueStr);
			} catch (NumberFormatException nfe) {
				lastError = c.a(c.b(response, name, "invalid"), name, parmName, parmValueStr,"Param value is not numeric");
				err = ERROR;
				return err;
			}

		    switch (parmIndx) {
		    case 0:
		    	// version received
			    err = SUCCESS;
			    break;

		    case 1:
		    	// AUTOPOWEROFF; an out-of-range value is reported but still accepted
				if ((parmVal < 0) || (parmVal > 1)) {
					lastError = c.a(c.b(response, name, "invalid"), name, parmName, parmValueStr,
							"Unrecognized power-off setting.");
				}
				// Any nonzero value turns the setting on, so "2" sets lastError yet leaves autoOff
				// true, and the call returns SUCCESS.
				autoOff = (parmVal != 0);

		    	err = SUCCESS;
		        break;

		    case 2:
		    	// AUTOPOWEROFFTIMEOUT
				if ((parmVal >= 0) && (parmVal <= 60)) {

					// Bounds are inclusive: 60 is stored, while 61 returns ERROR and leaves the
					// previous delay in place.
					autoOffDelay = parmVal;

					err = SUCCESS;
				} else {
					lastError = c.a(c.b(response, name, "invalid"), name, parmName,
							parmValueStr, "Auto power-off delay range is 0 to 60 minutes.");
					err = ERROR;
				}
		        break;

		        case 3:
		    // AUTOPOWERON; an out-of-range value is reported but still accepted
			    if ((parmVal < 0) || (parmVal > 1)) {
				    lastError = c.a(c.b(response, name, "invalid"), name, parmName, parmValueStr,
						    "Unrecognized power-on setting.");
			    }
			    autoOn = (parmVal != 0);

			    err = SUCCESS;
		        break;

		    default: lastError = c.a(c.b(response, name, "unknown"), name, parmName, parmValueStr,"unknown");
		    	err = ERROR;
		    	break;
		    }
		}

	    return err;
	}

	/**
	 * The name lookup mirrors handleParameter; a NameNotFoundException from the package lookup is
	 * not caught here and reaches the caller.
	 */
	@Override
	public int handleQuery(String queryName, b response) throws PackageManager.NameNotFoundException
	{
		int err = SUCCESS;
	    if(!validQueryNamesList.contains(queryName.toUpperCase(Locale.ENGLISH)))
	    {
		    lastError = c.a(c.b(response, name, "unsupported"), name, queryName, queryName, "Param query is not supported");
	    	err = ERROR;
	    }
	    else
	    {
	    	switch(validQueryNamesList.indexOf(queryName.toUpperCase(Locale.ENGLISH)))
		    {
		    	case 0:
			    	// VERSION
				    // The version is handed back through lastError, not through the response.
				    lastError = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		    		err = SUCCESS;
				    break;

			    default:
				    lastError = c.a(c.b(response, name, "invalid"), name, queryName, queryName, "Wrong value of param - query");
				    err = ERROR;
				    break;
		   }
	   }

	   return err;
	}

}
