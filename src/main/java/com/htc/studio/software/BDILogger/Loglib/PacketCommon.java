package com.htc.studio.software.BDILogger.Loglib;

/*
 * Use Java enum type to contain all common define
 * ex packet source, packet type declaring
 */

class PacketCommon {
	
	/**
	 * The codes are sent as header values, so the server must recognize each string exactly.
	 */
	public enum ParamPacketSource {
		PKT_SOURCE_HANDSET("6801"),
		PKT_SOURCE_WEB("6802"),
		PKT_SOURCE_DESKTOP("6803");
		
		String code;
		
		public String getCode() {
			return code;
		}
		
		ParamPacketSource(String code) {
			this.code = code;
		}
	};
	
	/**
	 * The codes are sent as the packetType header value and must match the server's table.
	 */
	public enum ParamPacketType {
		//log packet
		HANDSET_LOG_PKT("11001"),
		
		//policy packet
		HANDSET_POLICY_REQUEST_PKT("12011"),
		HANDSET_POLICY_RESOPONSE_PKT("12012"),
		HANDSET_POLICY_ACKNOWLEDGE_PKT("12021"),
		
		MGMT_POLICY_READ_REQUEST_PKT("12031"),
		MGMT_POLICY_READ_RESPONSE_PKT("12032"),
		
		MGMT_POLICY_DETAIL_READ_REQUEST_PKT("12041"),
		MGMT_POLICY_DETAIL_READ_RESPONSE_PKT("12042"),
		
		//policy packet for desktop usage
		MGMT_POLICY_WRITE_REQUEST_PKT("12051"),
		MGMT_POLICY_WRITE_RESPONSE_PKT("12052");
		
		String code;
		
		public String getCode() {
			return code;
		}
		
		ParamPacketType(String code) {
			this.code = code;
		}
	}
}
