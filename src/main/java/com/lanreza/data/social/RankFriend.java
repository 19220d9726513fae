/*
 * One friend's entry in a step ranking; only name is final, and every other field stays writable
 * after construction.
 */
package com.lanreza.data.social;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.api.model.event.profile.DocDataFriends;

public class RankFriend {
	public final String name;
	public String guid;
	public int steps;
	public int symbolType;
	public String avatarUrl;
	public boolean isShare;
	public DocModeType nowMode;

	/**
	 * Argument order differs from field order: steps comes before guid, so calls must not mix the
	 * two up.
	 */
	public RankFriend(String name, int steps, String guid, String avatarUrl,
					  DocModeType  nowMode, int symbolType, boolean isShare){
		this.name = name;
		this.steps = steps;
		this.guid = guid;
		this.avatarUrl = avatarUrl;
		this.symbolType = symbolType;
		this.nowMode = nowMode;
		this.isShare = isShare;
	}

	/**
	 * Copies each field of a DocDataFriends.Friend one to one.
	 */
	public RankFriend(DocDataFriends.Friend friend){
		this.name = friend.name;
		this.steps = friend.steps;
		this.guid = friend.guid;
		this.avatarUrl = friend.avatarUrl;
		this.symbolType = friend.symbolType;
		this.nowMode = friend.nowMode;
		this.isShare = friend.isShare;
	}
}
