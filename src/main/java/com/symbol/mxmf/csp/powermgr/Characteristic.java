/*
 * Base for named setting groups: subclass constructors set name and fill the parameter and query
 * name lists, callers dispatch by name to handleParameter or handleQuery, and getLastError then
 * gives the outcome text.
 */
package com.symbol.mxmf.csp.powermgr;

import android.content.pm.PackageManager;

import com.symbol.a.b.b;

import java.util.ArrayList;
import java.util.Collections;

class Characteristic {
	public String name;
	ArrayList<String> validParmNamesList;
	ArrayList<String> validQueryNamesList;
	String lastError;

	static final String DSD_VERSION = "7.2";

	Characteristic() {
		validParmNamesList = new ArrayList<>();
		validQueryNamesList = new ArrayList<>();
		lastError = "ERR_SUCCESS";
	}

	/**
	 * Result codes returned by the handlers; the base handlers return 0, which equals SUCCESS.
	 */
	static int SUCCESS = 0;
	static int ERROR = -1;
	static int EXCEPTION = 1;

	public int handleParameter(String parmName, String parmValue,
							   b response) {
		return 0;
	};

	public int handleQuery(String queryName, b response) throws PackageManager.NameNotFoundException {
		return 0;
	}

	// use only when there are any sub Characteristics
	public Characteristic createSubCharacteristic(String charName) {
		return null;
	}

	void initializeParameterNames(String[] parmNames) {
		Collections.addAll(validParmNamesList, parmNames);
	}

	void initializeQueryNames(String[] queryNames) {
		Collections.addAll(validQueryNamesList, queryNames);
	}

	String getLastError() {
		return (lastError);
	}

}
