/*
 * Kinds of pushed message, each tied to a fixed integer code; get turns a code back into its
 * constant and returns UNKNOWN for codes that are not listed, such as 12.
 */
package com.lanreza.data.social;

public enum GcmMessageType{
	
	UNKNOWN                 (0),
	
	DOC                 (1),
	AUTH                (2),
	SHAREDOC            (3),
	PROFILE             (4),
	
	INVITATIONACCEPT    (5),
	TOKEN               (6),
	MULTIPLE_LOGIN      (7),
	
	//old
    OLD_SOCIAL_EVENT       (8),
    OLD_RANK_EVENT         (9),
    //new
    SOCIAL_EVENT       (10),
    RANK_EVENT         (11),
    // social
    POKE            (10000),;
    
    private final int value;

    private GcmMessageType(int value) {
        this.value = value;
    }

	public int getIntValue(){
		return this.value;
	}
    
	/**
	 * Scans values() in declaration order; the codes are unique, so at most one constant matches.
	 */
	public static GcmMessageType get(int intValue){
		for (GcmMessageType value : GcmMessageType.values()) {
			if (value.getIntValue() == intValue)
				return value;
		}
		return UNKNOWN;
	}
}
