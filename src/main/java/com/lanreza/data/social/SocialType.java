/*
 * Social networks with codes 0 to 4; get scans the constants and returns UNKNOWN when no code
 * matches.
 */
package com.lanreza.data.social;

public enum SocialType {
	UNKNOWN     	(0),
	TWITTER    		(1),
	GOOGLE_PLUS     (2),
	FACEBOOK      	(3),
	TUMBLR      	(4)
    ;

    private final int value;

    private SocialType(int value) {
        this.value = value;
    }

	public int getIntValue(){
		return this.value;
	}
    
	public static SocialType get(int intValue){
		for (SocialType value : SocialType.values()) {
			if (value.getIntValue() == intValue)
				return value;
		}
		return UNKNOWN;
	}
}
