/*
 * Holds the friend list used for step rankings and tiles, and looks friends up by guid with
 * String.contentEquals. Each lookup and update loop dereferences each friend's guid, so every
 * stored Friend needs a non-null guid. Friend's constructors build entries from another Friend, a
 * FriendStatus, a SocialFriend or raw fields, and each sets its own defaults for mode and symbol.
 */
package com.lanreza.data.api.model.event.profile;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.social.FriendStatus;
import com.lanreza.data.social.SocialFriend;
import com.lanreza.data.social.SocialType;
import com.lanreza.data.symbol.SymbolGroupManager;

@SuppressWarnings("UnusedDeclaration")
public class DocDataFriends {
    private Friend[] friends;

    /**
     * A null or empty array leaves friends null. haveFriends() then returns false, and the lookups
     * return "" or null.
     */
    public DocDataFriends(Friend[] friends) {
        if ((friends != null) && (friends.length > 0)) {
            this.friends = friends;
        }
    }

    /**
     * Puts a copy of me at index 0, followed by one entry per status in order. statusList must be
     * non-null; an empty one gives a single-entry array.
     */
    public DocDataFriends(FriendStatus[] statusList, Friend me) {
        friends = new Friend[statusList.length + 1];
        friends[0] = new Friend(me);
        for (int i = 0; i < statusList.length; ++i) {
            friends[i + 1] = new Friend(statusList[i]);
        }
    }

    public boolean haveFriends() {
        return ((friends != null) && (friends.length > 0));
    }

    /**
     * The friend whose guid matches gets mySteps and every other friend is set to 0. With no
     * match, everyone ends at 0.
     */
    public void resetSteps(String myGuid, int mySteps) {
        if ((friends != null) && (friends.length > 0)) {
            for (Friend aFriend : friends) {
                if (aFriend.guid.contentEquals(myGuid)) {
                    aFriend.steps = mySteps;
                } else {
                    aFriend.steps = 0;
                }
            }
        }
    }

    /**
     * Updates only the first friend with a matching guid; later duplicates keep their old steps.
     */
    public void updateFriendStep(String guid, int steps) {
        if ((friends != null) && (friends.length > 0)) {
            for (Friend aFriend : friends) {
                if (aFriend.guid.contentEquals(guid)) {
                    aFriend.steps = steps;
                    break;
                }
            }
        }
    }

    /**
     * Returns "" when there is no match, but returns the stored avatarUrl as is, which can be
     * null, when there is one.
     */
    public String getFriendAvatarUrl(String guid) {
        if ((friends != null) && (friends.length > 0)) {
            for (Friend aFriend : friends) {
                if (aFriend.guid.contentEquals(guid)) {
                    return aFriend.avatarUrl;
                }
            }
        }
        return "";
    }

    public Friend[] getFriends() {
        return friends;
    }

    /**
     * Unlike the other lookups, this one checks guid for null first and returns null instead of
     * throwing.
     */
    public Friend getFriend(String guid) {
        if ((friends != null) && (guid != null)) {
            for (Friend aFriend : friends) {
                if (aFriend.guid.contentEquals(guid)) {
                    return aFriend;
                }
            }
        }
        return null;
    }

    public static final class Friend {
        public final String socialId;
        public final SocialType socialType;
        public String name;
        public String guid;
        public String avatarUrl;
        public int steps;
        public int symbolType;
        public boolean isShare;
        public DocModeType nowMode;
        public long lastUpdateTime;

        /**
         * Copies every field except lastUpdateTime, which stays 0. The two defaults set first are
         * then overwritten by the copied values.
         */
        public Friend(Friend that) {
            symbolType = SymbolGroupManager.DEFAULT_SYMBOL;
            nowMode = DocModeType.IDLE_1;
            this.name = that.name;
            this.socialId = that.socialId;
            this.socialType = that.socialType;
            this.guid = that.guid;
            this.steps = that.steps;
            this.symbolType = that.symbolType;
            this.nowMode = that.nowMode;
            this.isShare = that.isShare;
            this.avatarUrl = that.avatarUrl;
        }

        /**
         * nowMode always ends as DISABLED. steps is rounded, so 12.5 becomes 13. Steps, time,
         * avatar, symbol and share flag change only when data or profile is present; otherwise
         * they keep 0, null, DEFAULT_SYMBOL and false.
         */
        public Friend(FriendStatus status) {
            symbolType = SymbolGroupManager.DEFAULT_SYMBOL;
            nowMode = DocModeType.IDLE_1;
            this.guid = status.guid;
            this.name = status.name;
            this.nowMode = DocModeType.DISABLED;
            this.socialType = status.socialType;
            this.socialId = status.socialId;
            if (status.data != null) {
                this.steps = Math.round(status.data.steps);
                this.lastUpdateTime = status.data.timestamp;
            }
            if (status.profile != null) {
                this.avatarUrl = status.profile.photo;
                this.symbolType = status.profile.symbolType;
                this.isShare = status.profile.isShareFriends;
            }
        }

        /**
         * Replaces the default symbol with a random one from the NORMAL group, and leaves steps at
         * 0 and nowMode at IDLE_1.
         */
        public Friend(SocialFriend friend) {
            symbolType = SymbolGroupManager.DEFAULT_SYMBOL;
            nowMode = DocModeType.IDLE_1;
            this.name = friend.name;
            this.socialType = friend.socialType;
            this.socialId = friend.socialId;
            this.guid = friend.guid;
            this.avatarUrl = friend.avatarUrl;
            this.symbolType = SymbolGroupManager
                    .getRandomSymbol(SymbolGroupManager.DefaultGroupID.NORMAL);
        }

        /**
         * Same defaults as the SocialFriend constructor, with each identity field supplied
         * directly.
         */
        public Friend(SocialType type, String id, String name, String guid, String avatarUrl) {
            symbolType = SymbolGroupManager.DEFAULT_SYMBOL;
            nowMode = DocModeType.IDLE_1;
            this.socialType = type;
            this.socialId = id;
            this.name = name;
            this.guid = guid;
            this.avatarUrl = avatarUrl;
            this.symbolType = SymbolGroupManager
                    .getRandomSymbol(SymbolGroupManager.DefaultGroupID.NORMAL);
        }
    }
}
