/*
 * Accepts the port-details settings and the VERSION query. A PORTSELECT value is kept in the
 * package-visible port field, and PowerMgrCharacteristic reads it when handling PortAction, so the
 * port must be selected before that action is applied. A VERSION parameter is accepted and has no
 * effect. The VERSION query returns the app's versionName through lastError. Failures return ERROR
 * and store the message built from the response in lastError.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.Context;
import android.content.pm.PackageManager;

import com.symbol.a.b.b;
import com.symbol.a.b.c;

import java.util.Locale;

class PortDetailsCharacteristic extends Characteristic
{
	private static final String PORT_DETAILS_TLC="port-details";
    /**
     * Stays null until a PORTSELECT succeeds, then keeps the last value for every later
     * PortAction.
     */
    String port = null;
    private Context context;
    private static final String[] validParmNames = {"PORTSELECT","VERSION"};
    private static final String[] validQueryNames = {"VERSION"};
	
	PortDetailsCharacteristic(Context context) {
		name= PORT_DETAILS_TLC;
		initializeParameterNames(validParmNames);
		initializeQueryNames(validQueryNames);
		this.context = context;
    }
		
	public int handleParameter(String parmName, String parmValue, b response) 
	{
		lastError = "ERR_SUCCESS";
		// Names match case-insensitively, and the index is the position in validParmNames, so
		// "portselect" gives 0 and VERSION gives 1.
		int validParm = validParmNamesList.indexOf( parmName.toUpperCase(Locale.ENGLISH));
		
		if (validParm == -1)
		{
			validParm  = ERROR;
			lastError =  c.a(c.b(response, name, "unsupported"), name, parmName,parmValue, "Param type is not supported");
		    return validParm;
		}
        
		// The value is checked after the name, so an unknown name with an empty value is reported
		// as unsupported, not invalid.
		if( parmValue == null || parmValue.isEmpty()){
					lastError =  c.a(c.b(response, name, "invalid"), name, parmName,parmValue, "Param value is null");
					return ERROR;
			}		
		switch( validParm)
		{
			case 0: // PORTSELECT
				validParm = SUCCESS;
                port = parmValue;
			    break;
			
			case 1: // VERSION
				validParm = SUCCESS;
				break;
				
			default:
				validParm = ERROR;
				lastError = c.a(c.b(response, name, "unknown"), name, parmName,parmValue, "unknown");
				break;			
		}
		return validParm;
	}

	
	public int handleQuery(String query, b response)throws PackageManager.NameNotFoundException 
	{
		int returnVal;
		if( !validQueryNamesList.contains(query.toUpperCase(Locale.ENGLISH)))
		{
			returnVal = ERROR;
			lastError =  c.a(c.b(response, name, "unsupported"), name, query,query, "Param query is not supported");
		
		}
		else{
			switch( validQueryNamesList.indexOf(query.toUpperCase(Locale.ENGLISH)))
			{
			case 0: // VERSION
				returnVal = SUCCESS;
				lastError = context.getPackageManager().getPackageInfo( context.getPackageName(), 0).versionName;
				break;
			
				default:
					returnVal = ERROR;
					lastError =  c.a(c.b(response, name, "invalid"), name, query, query,"Wrong value of param - query");
			}
		}			
		return returnVal;
	}

	

}
