/*
 * Timestamped array of friends; the no-argument constructor leaves timestamp at 0 and friends
 * null.
 */
package com.lanreza.data.social;

public class SocialFriendList {
	public final long timestamp;
	public SocialFriend[] friends;
	
	public SocialFriendList (){
		timestamp = 0;
		friends = null;
	}
	
}
