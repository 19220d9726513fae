/*
 * A friend's identity on a social network: guid, name, network type and network id are fixed at
 * construction, and only avatarUrl can change later.
 */
package com.lanreza.data.social;

public class SocialFriend {
	public final String guid;
	public final String name;

	//TODO : protect. get/set
  public final SocialType socialType;
	public final String socialId;
	public String avatarUrl;

	public SocialFriend(String guid, String name, SocialType socialType, String socialId, String avatarUrl) {
		this.guid = guid;
		this.name = name;
		this.socialType = socialType;
		this.socialId = socialId;
		this.avatarUrl = avatarUrl;
	}
}
