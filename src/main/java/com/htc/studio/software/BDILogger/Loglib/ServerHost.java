/*
 * Resolves server URLs for LogLib. The log server comes from a two-entry array chosen by a static
 * index, and the policy server URL gets a fixed API path appended. Setting the bdilogger.host
 * system property replaces the base host for both.
 */
package com.htc.studio.software.BDILogger.Loglib;

import com.htc.studio.software.BDILogger.Log;

class ServerHost {

	private static final String[] LOG_SERVER_HOST = {
		"https://upload-a.example:443",
		
		"https://upload-b.example:443"
	};
	
	private static int sLogServerIndex = 0;

	static String getLogServer() {
		Log.iDebug("sLogServerIndex = " + sLogServerIndex);
		// The setting bdilogger.host, where given, names the server to use in place of these hosts.
		return System.getProperty("bdilogger.host", LOG_SERVER_HOST[sLogServerIndex]);
	}

	static String getPolicyServer() {
		return System.getProperty("bdilogger.host", "https://policy.example:7000") + "/api/appstatusdetail";
	}

	/**
	 * An index above the last entry is logged and ignored, keeping the current server.
	 */
	static void changeLogServerIndex(int newIndex) {
		if (newIndex > LOG_SERVER_HOST.length-1) {
			String errMsg = "Error! ServerHost.changeLogServerIndex(), new index is too large. The max index is " + (LOG_SERVER_HOST.length-1) + ".";
			Log.eDebug(errMsg);
		} else {
			sLogServerIndex = newIndex;
		}
	}
}
