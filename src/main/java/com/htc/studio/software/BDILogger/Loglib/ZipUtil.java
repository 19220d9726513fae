package com.htc.studio.software.BDILogger.Loglib;

import com.htc.studio.software.BDILogger.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

class ZipUtil {
	
	/**
	 * gzip-compresses the given bytes.
	 * 
	 * @param inBytes source bytes
	 * @return compressed bytes, an empty array for empty input, or null for null input or on error
	 */
	public static byte[] gzipCompress(byte[] inBytes) {// inBytes is sourceBytes
		byte[] outBytes = null;

		if (inBytes == null) {
			outBytes = null;
		} else if (inBytes.length == 0) {
			outBytes = new byte[0];
		} else {
		
			try {
				
				Log.vDebug("[ZipUtil] inBytes=["+inBytes.length+"]");

				// Compress input  (source) array to the ByteArrayOutputStream
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GZIPOutputStream gzos = new GZIPOutputStream(baos);

				gzos.write(inBytes, 0, inBytes.length);
				// finish writes the gzip trailer; without it the bytes in baos are not a complete
				// gzip stream.
				gzos.finish();
				gzos.close();

				// Save gzip compressed data (source) to the outBytes (output array)
				outBytes = baos.toByteArray();
				
				Log.vDebug("[ZipUtil] outBytes.length=["+outBytes.length+"]");
				
			} catch (Exception ex) {
				String tmp = "[ZipUtil] "+ex.getMessage()+ex;
				Log.eDebug(tmp);
				// A null result passed to connectByPost makes the entity constructor throw, and
				// the send fails.
				outBytes = null;
			}

		}
		
		return outBytes;
	}

}
