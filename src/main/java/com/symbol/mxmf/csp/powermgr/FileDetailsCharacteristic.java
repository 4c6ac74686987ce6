/*
 * Accepts a zip file name and a version parameter, and answers a version query with the app's
 * version name. handleParameter stores the ZIPFILE value in filename, which getFileName reads back
 * and which is an empty string until set. Both handlers share the returnVal field, so a result
 * stored by one call can be returned by a later one.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.symbol.a.b.b;
import com.symbol.a.b.c;

import java.util.Locale;

class FileDetailsCharacteristic extends Characteristic{

	private static final String[] validParmNames = new String[] {"ZIPFILE", "VERSION"};
	private static final String[] validQueryNames = new String[] {"VERSION"};
	private static final String FILE_DETAILS_TLC = "file-details";

	private int returnVal;
	private Context context;
	private String filename;

	FileDetailsCharacteristic(Context context)
	{
		returnVal = SUCCESS;
		name = FILE_DETAILS_TLC;
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		filename = "";

		this.context = context;
	}

	String getFileName(){
		return filename;
	}

	@Override
	public int handleParameter(String parmName, String parmValue, b response)
	{
		lastError = "ERR_SUCCESS";


		// Names are matched case-insensitively by upper-casing with a fixed locale, and the list
		// index chosen below follows the order of validParmNames.
		if(!validParmNamesList.contains(parmName.toUpperCase(Locale.ENGLISH)))
		{
			lastError = c.a(c.b(response, name, "unsupported"), name, parmName, parmValue,"Param type is not supported");
			return(ERROR);
		}
		else if ((parmValue == null) || parmValue.isEmpty())
		{
			lastError = c.a(c.b(response, name, "invalid"), name, parmName, parmValue,"Param value is null");
			return(ERROR);
		}
		else
		{
		    switch (validParmNamesList.indexOf(parmName.toUpperCase(Locale.ENGLISH))) {
		    case 0:
			    // filename
			    filename = parmValue;
			    returnVal = SUCCESS;
			    break;
			    // VERSION changes no state and returns returnVal as the last call left it: SUCCESS
			    // unless an earlier handleQuery stored ERROR.
			    case 1:
				    // version
				    break;


		    default: lastError = c.a(c.b(response, name, "unknown"), name, parmName, parmValue,"unknown");
		    	return(ERROR);
		    }
		}
		return(returnVal);
	}

	@Override
	public int handleQuery(String queryName, b response) throws PackageManager.NameNotFoundException {
		returnVal = SUCCESS;
		if(!validQueryNamesList.contains(queryName.toUpperCase(Locale.ENGLISH)))
		{
			lastError = c.a(c.b(response, name, "unsupported"), name,  queryName, queryName,"Param query is not supported");
			return(ERROR);
		}
		else
		{
			switch(validQueryNamesList.indexOf(queryName.toUpperCase(Locale.ENGLISH)))
			{
				case 0:
					lastError = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					returnVal = SUCCESS;
					break;
				default:
					lastError = c.a(c.b(response, name, "invalid"), name, queryName, queryName,"Wrong value of param - query");
					returnVal = ERROR;
					break;
			}
		}

		return(returnVal);
	}
}
