/*
 * Message addressed from one user id to another; Gson writes these ids as from_uid and to_uid, and
 * the message field holds a JSON string built by getGcmMessageData.
 */
package com.lanreza.data.social;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmMessage {
	public final int type;

	@SerializedName("from_uid")
	public final String fromUid;
	
	@SerializedName("to_uid")
	public final String toUid;
	public final String message;
	
	public GcmMessage (GcmMessageType type, String fromUid, String toUid, String message){
		this.type = 8;
		this.fromUid = fromUid;
		this.toUid = toUid;
		this.message = getGcmMessageData(type, message, fromUid, toUid);
	}
	
	/**
	 * Builds {"message":{"type":code,"data":data},"suid":...,"tuid":...}; for example, POKE with
	 * data "hi" puts type 10000 and data "hi" inside message.
	 */
	public String getGcmMessageData(GcmMessageType type, String data, String suid, String tuid ){
		JSONObject json = new JSONObject(); 
		try {
			JSONObject message = new JSONObject();
			message.put("type", type.getIntValue());
			message.put("data", data);
			
			json.put("message", message);
			json.put("suid", suid);
			json.put("tuid", tuid);

		} catch (JSONException e) {
		}
		
		return json.toString();
	};
}
