/*
 * Social event kinds with codes 0 to 9; get maps a code back to its constant and returns UNKNOWN
 * when none matches.
 */
package com.lanreza.data.social;

public enum SocialEventType {
	UNKNOWN    		(0),
	WIN    			(1),
	LOSE      		(2),
	APPROACHING  	(3),
	APPROACHED      (4),
    CHAMPION      	(5),
    LASTONE			(6),
    TODAY_GOALED    (7),
    NEW_RECORD		(8),
    POKE			(9)
    ;

    private final int value;

    private SocialEventType(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code rather than the name, so String.valueOf(NEW_RECORD) gives "8".
     */
    public String toString(){
    	return Integer.toString(this.value);
    }

	public int getIntValue(){
		return this.value;
	}
    
	public static SocialEventType get(int intValue){
		for (SocialEventType value : SocialEventType.values()) {
			if (value.getIntValue() == intValue)
				return value;
		}
		return UNKNOWN;
	}
}
