/*
 * Friend entry that adds nested step data and profile holders, passing null for every inherited
 * SocialFriend field.
 */
package com.lanreza.data.social;

public class FriendStatus extends SocialFriend{
	
	protected FriendStatus() {
		super(null, null, null, null, null);
	}

	
	public ActivityData data;
	public ActivityProfile profile;

	public static class ActivityData{
		public float steps;
		public int timestamp;
	}

	public static class ActivityProfile{
		public boolean isShareFriends;
		public String photo;
		public int symbolType;
	}
	
}
