/*
 * Settings entry for one friend widget, tagged with type 1 and identified by a numeric guid plus a
 * social id.
 */
package com.lanreza.ui.view.data;

public class FriendDisplaySetting extends DisplaySetting {
	public long guid;
	public String socialId;
	
	public FriendDisplaySetting(long guid, String socialId) {
		this.type = 1;
		this.guid = guid;
		this.socialId = socialId;
	}
}
