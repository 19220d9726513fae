/*
 * Computes an integer checksum over a log packet and stores it in a rebuilt packet. Device id,
 * serial and ROM version strings are summed byte by byte, and each payload's UTF-8 data and
 * serialized attachment are mixed by calcBinary. All additions are plain int arithmetic, so large
 * inputs wrap around silently.
 */
package com.htc.studio.software.BDILogger.Loglib;

import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.htc.studio.pomelo.log.LogPayload;
import com.htc.studio.software.BDILogger.Log;

public class PacketUtil {
	public static HandsetLogPKT calcLogPacketCheckSum(HandsetLogPKT logPkt) {
		int chkSum = getLogPacketCheckSumForLookup1(logPkt);
		
		// The builder is seeded from logPkt and only check_sum is set, so every other field
		// carries over into the returned packet.
		HandsetLogPKT.Builder pktBuilder = new HandsetLogPKT.Builder(logPkt);
		pktBuilder.check_sum(chkSum);
		
		return pktBuilder.build();
	}
	
	protected static int getLogPacketCheckSumForLookup1(HandsetLogPKT logPkt) {
		int chkSum = 0;
		
		if (logPkt.device_info!=null) {
			// calcString sums signed UTF-8 bytes, so "AB" gives 65 + 66 = 131 and non-ASCII
			// characters contribute negative bytes.
			chkSum = chkSum + calcString(logPkt.device_info.device_id);
			chkSum = chkSum + calcString(logPkt.device_info.device_SN);
			chkSum = chkSum + calcString(logPkt.device_info.rom_version);
		}
		
		LogPayload logPayload = null;
		byte[] arr = null;
		
		// Null payload entries and null data or attachments are skipped; only the payload list
		// itself must be non-null.
		int count = logPkt.payload.size();
		for (int i=0; i < count; i++)
		{
			logPayload = logPkt.payload.get(i);
			if (logPayload!=null) {
				if (logPayload.data!=null) {
					arr = getBytesUTF8(logPayload.data);
					if (arr!=null) {
						chkSum = chkSum + calcBinary(arr);
					}
				}
				if (logPayload.attachment!=null) {
					chkSum = chkSum + calcBinary(logPayload.attachment.toByteArray());
				}
			}
		}
		
		return chkSum;
	}
	
	protected static int calcString(final String data) {
		byte[] byteData;
		int rc = 0;
		if(data != null) {
			byteData = getBytesUTF8(data);
			if(byteData != null) {
				for(int i = 0; i < byteData.length; i++)
					rc += byteData[i];
			}
		}
		return rc;
	}
	
	/**
	 * XORs bytes at Fibonacci indexes 0, 1, 2, 3, 5, 8 and so on, shifting left by 5 before byte 1
	 * and before every second later byte. Example: bytes {1,2,3,4} give rc = 1, then 32 ^ 2 = 34,
	 * then 34 ^ 3 = 33, then (33 << 5) ^ 4 = 1060.
	 */
	protected static int calcBinary(final byte[] byteData) {
		int rc = 0;
		int idx1 = 0;
		int idx2 = 1;
		int tmpIdx;
		if(byteData.length > idx1)
			rc = rc ^ byteData[idx1];
		if(byteData.length > idx2)
			rc = (rc << 5) ^ byteData[idx2];
		int mode = 0;
		// Walk Fibonacci indexes, shifting on every other step
		while(byteData.length > idx1 + idx2) {
			tmpIdx = idx1 + idx2;
			idx1 = idx2;
			idx2 = tmpIdx;
			if(mode % 2 == 1) {
				rc = rc << 5;
			}
			mode++;
			rc ^= byteData[idx2];
		}
		return rc;
	}
	
	/**
	 * Returns null for null input, and the checksum callers treat null as contributing nothing.
	 */
	protected static byte[] getBytesUTF8(String str) {
		
		try {
			if(str != null)	return str.getBytes("UTF-8");	
		} catch (Exception ex) {
			Log.eDebug("[PackUtil] Exception: getBytesUTF8(). " + ex.getMessage());
			ex.printStackTrace();
		}
		return null;
	}
}
