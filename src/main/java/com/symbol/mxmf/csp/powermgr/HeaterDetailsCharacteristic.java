/*
 * Validates and stores heater settings sent as name/value string pairs, and answers a version
 * query with the app's version name. handleParameter parses each value as an integer and stores it
 * in heater, onThreshold or offThreshold. These fields stay null until a valid call sets them.
 * Each call first resets lastError, so it then holds the text for that call's outcome only.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.symbol.a.b.b;
import com.symbol.a.b.c;

import java.util.Locale;

class HeaterDetailsCharacteristic extends Characteristic{

	private static final String[] validParmNames = new String[] {"HEATERSELECT", "ONTHRESHOLD", "OFFTHRESHOLD", "VERSION"};
	private static final String[] validQueryNames = new String[] {"VERSION"};

	Integer heater = null;
	Integer onThreshold = null;
	Integer offThreshold = null;
	private static final String HEATER_DETAILS_TLC = "heater-details";

	private Context context;

	HeaterDetailsCharacteristic(Context context)
	{
		name = HEATER_DETAILS_TLC;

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

		// The index found through fixed-locale upper-casing is reused as the switch key below, so
		// it must follow the order of validParmNames.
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
			// Non-numeric values, VERSION included, return ERROR here before any field changes.
			try {
				parmVal = Integer.parseInt(parmValueStr);
			} catch (NumberFormatException nfe) {
				lastError = c.a(c.b(response, name, "invalid"), name, parmName, parmValueStr,"Param value is not numeric");
				err = ERROR;
				return err;
			}

		    switch (parmIndx) {
		    case 0:
		      // heater to be used
		    	heater = parmVal;
		    	err = SUCCESS;
		        break;
		    // Both thresholds share one inclusive range: ONTHRESHOLD "-30" is stored, while "51"
		    // returns ERROR and keeps the earlier value.
		    case 1:
		    case 2:
		      // onThreshold / offThreshold
		    	if ((parmVal >= -30) && (parmVal <= 50)) {

			    	// by default it will be off threshold
		    		if(parmIndx == 1) {
					    onThreshold = parmVal;
				    } else {
					    offThreshold = parmVal;
				    }

			    	err = SUCCESS;
				} else {
					lastError = c.a(c.b(response, name, "invalid"), name, parmName,
							parmValueStr, "Temperature threshold value range is -30 to 50 degrees Celsius.");
			    	err = ERROR;
			    }
		        break;

		        case 3:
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
	 * A NameNotFoundException from the package lookup is not caught here and reaches the caller.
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
