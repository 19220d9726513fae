/*
 * Client facade over HttpSender for two exchanges: posting a gzipped HandsetLogPKT to the log
 * server and fetching a JSON logger policy from the policy server. sendLogEnvelope validates the
 * envelope, adds packetSource and packetType headers and returns the HTTP status or a negative
 * SendResult code. getLoggerPolicy builds a query URL, issues a GET and parses the reply into a
 * PolicyResponse. Both assign, rather than add to, totalUploadSize and totalDownloadSize, so those
 * fields hold the most recent call's sizes.
 */
package com.htc.studio.software.BDILogger.Loglib;

import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.software.BDILogger.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class LogLib {
	/**
	 * Passed to every HttpSender this class creates, in milliseconds.
	 */
	private int timeout = 30000;
	
	// For calculating how much data do we use
	public int totalDownloadSize = 0;
	public int totalUploadSize = 0;
	
	// Return HTTP status code
	public enum SendResult{
		SUCCESS(200),
		NOTFOUND(404),
		CONNECTFAILED(-1),
		INNEREXCEPTION(-2),
		INVALIDPARAM(-3);
		
		private int value;
		SendResult(int value) {
			this.value=value;
		}
		public int getValue() {
			return value;
		}
		
	}
	
	public int sendLogEnvelope(HandsetLogPKT envelope) {
		int statusCode;
		
		if (envelope!=null) {
			Log.vDebug("[Loglib] sendLogEnvelope start HandsetLogPKT version="+envelope.version+
				", device_info="+envelope.device_info+
				", lookup="+envelope.lookup+
				", check_sum="+envelope.check_sum);
		}

		if (validateEnvelope(envelope)) {
			Log.vDebug("[Loglib] sendLogEnvelope envelope valid");
			// The server is looked up on each send, so a changeLogServerIndex call takes effect on
			// the next envelope.
			HttpSender conn = new HttpSender(ServerHost.getLogServer(), timeout);
			
			Header[] headers = {
				new BasicHeader("packetSource", PacketCommon.ParamPacketSource.PKT_SOURCE_HANDSET.getCode()),
				new BasicHeader("packetType", PacketCommon.ParamPacketType.HANDSET_LOG_PKT.getCode())
			};
	
			// The envelope is serialized and always gzipped, so the server receives
			// Content-Encoding gzip.
			HttpSender.HttpSenderResult hsr = conn.connectByPost(envelope.toByteArray(), headers, true);
			
			totalUploadSize = hsr.uploadedSize;
			totalDownloadSize = hsr.downloadedSize;
			
			statusCode = hsr.statusCode;
		} else {
			Log.vDebug("[Loglib] sendLogEnvelope envelope invalid");
			statusCode = SendResult.INVALIDPARAM.getValue();
		}
		
		return statusCode;		
	}
	
	/**
	 * Checks run in order and only the first failing one is logged; an envelope with device_info
	 * set is accepted whatever its other fields hold.
	 */
	private boolean validateEnvelope(HandsetLogPKT env) {
		boolean isValid = false;
		
		if (ServerHost.getLogServer() == null) {
			Log.vDebug("[Loglib] validateEnvelope serverHost is null.");
		} else if (env == null) {
			Log.vDebug("[Loglib] validateEnvelope HandsetLogPKT is null.");
		} else if (env.device_info == null) {
			Log.vDebug("[Loglib] validateEnvelope HandsetLogPKT.DeviceInfo is null.");
		} else {
			isValid = true;
		}
		
		return isValid;
	}
	
	/**
	 * Use to switch Log Server. "Log Server" is not for getting log policy.
	 * @param newIndex the index of Log Server host to be changed
	 */
	public void changeLogServerIndex(int newIndex) {
		ServerHost.changeLogServerIndex(newIndex);
	}
	
	// Logger status code
	// "UP_TO_DATE", "UPDATE_FOUND", "NOT_FOUND"
	public static class PolicyResponse {
		public int HttpStatusCode;
		public String policyStatusCode;
		public String policyVersion;
		/**
		 * Stays true unless the policy's settings carry log_enabled equal to the exact string
		 * "false".
		 */
		public boolean policyEnableLogger = true;
		
		public boolean isUpdateToDate() {
			return policyStatusCode.equals("UP_TO_DATE");
		}
		
		public boolean hasError() {
			return !policyStatusCode.equals("UPDATE_FOUND") && !policyStatusCode.equals("UP_TO_DATE") && !policyStatusCode.equals("NOT_FOUND");
		}
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null"; if UTF-8 encoding throws, the raw
	 * value is returned unencoded.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	public PolicyResponse getLoggerPolicy(String appId, String category, String version) {
		Log.vDebug("[Loglib] getLoggerPolicy, appId=" + appId + ", cate=" + category + ", ver=" + version);
		
		PolicyResponse policyResponse = new PolicyResponse();
		
		// The query values are URL-encoded before they are appended.
		String policyServerHostAndParameter = ServerHost.getPolicyServer() + "?category=" + encodeQueryValue(category) + "&app=" + encodeQueryValue(appId) + "&version=" + encodeQueryValue(version);
		HttpSender conn = new HttpSender(policyServerHostAndParameter, timeout);
		HttpSender.HttpSenderResult hsr = conn.connectByGet(null);
		
		totalUploadSize = hsr.uploadedSize;
		totalDownloadSize = hsr.downloadedSize;
		
		policyResponse.HttpStatusCode = hsr.statusCode;
		
		// Only a 200 reply is parsed; any other status, including -1 and -2, leaves the policy
		// fields null apart from the default enable flag.
		if (hsr.statusCode == SendResult.SUCCESS.getValue()) {
			// parsing response
			String policyContent = new String(hsr.resultBytes);
			
			try {
			    JSONObject json = new JSONObject(policyContent);
				policyResponse.policyStatusCode = json.getString("status");
				
				// Parsing policy status
				if (policyResponse.hasError()) {
					Log.eDebug("[LogLib] getLoggerPolicy, Parsing policy status ERROR. Please check the appId and category is on policy server. policy status=" + policyResponse.policyStatusCode + ", appId=" + appId + ", cate=" + category + ", ver=" + version);
					Log.eDebug("[LogLib] getLoggerPolicy, policy json string=" + policyContent);
					// Returning here leaves policyVersion null and policyEnableLogger true.
					return policyResponse;
				}
				
				// status code is "UPDATE_FOUND", "UP_TO_DATE" or "NOT_FOUND"
				policyResponse.policyVersion = json.getString("version");
				JSONObject settings = json.getJSONObject("settings");
				String loggerEnable = settings.getString("log_enabled");
				if (loggerEnable.equals("false")) {
					policyResponse.policyEnableLogger = false;
				}
				
			} catch (JSONException e) {
				Log.eDebug("[LogLib] getLoggerPolicy, parse policy JSON string error. Error Message:" + e.getMessage());
			}
			
			Log.vDebug("[LogLib] getLoggerPolicy, response: HttpStatusCode=" + policyResponse.HttpStatusCode + ", policyStatusCode=" + policyResponse.policyStatusCode + ", policyVersion=" + policyResponse.policyVersion + ", policyEnableLogger=" + policyResponse.policyEnableLogger);
		} else {
			Log.eDebug("[LogLib] getLoggerPolicy() get policy httpGet fail!!! statusCode=" + hsr.statusCode);
		}

		return policyResponse;
	}
}
