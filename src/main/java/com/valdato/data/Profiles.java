/*
 * Picks a display name, avatar URL and cover URL for a user from the external accounts linked to
 * it. Each getter first builds a type-keyed map through toMap, which drops entries that lack the
 * sub-profile for their own type. It then walks a fixed order of providers, falling through to the
 * next one while the value so far is blank. A null user, or one with no usable profiles, gets null
 * from every getter.
 */
package com.valdato.data;

import com.google.common.collect.Maps;
import com.valdato.data.api.model.user.ExternalProfile;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.api.model.user.User;
import com.valdato.util.Strings;

import java.util.Map;

import static com.valdato.data.api.model.user.ExternalType.DROPBOX;
import static com.valdato.data.api.model.user.ExternalType.FACEBOOK;
import static com.valdato.data.api.model.user.ExternalType.FLICKR;
import static com.valdato.data.api.model.user.ExternalType.GDRIVE;
import static com.valdato.data.api.model.user.ExternalType.GPLUS;

public class Profiles {

	/**
	 * The order is FACEBOOK, GPLUS, GDRIVE, DROPBOX, then FLICKR, and a later source is read only
	 * while the name is still blank. For example, a FACEBOOK name of "" and a GPLUS name of "Ann"
	 * gives "Ann". If the last source consulted is blank as well, that blank value is returned,
	 * not null.
	 */
	public static final String getName(User user) {
		Map<ExternalType, ExternalProfile> profiles = toMap(user);
		String name = null;
		if (profiles.containsKey(FACEBOOK)) {
			name = profiles.get(FACEBOOK).facebookProfile.name;
		}
		if (Strings.isBlank(name) && profiles.containsKey(GPLUS)) {
			name = profiles.get(GPLUS).gplusProfile.name;
		}
		if (Strings.isBlank(name) && profiles.containsKey(GDRIVE)) {
			name = profiles.get(GDRIVE).gdriveProfile.name;
		}
		if (Strings.isBlank(name) && profiles.containsKey(DROPBOX)) {
			name = profiles.get(DROPBOX).dropboxProfile.displayName;
		}
		if (Strings.isBlank(name) && profiles.containsKey(FLICKR)) {
			name = profiles.get(FLICKR).flickrProfile.userName;
		}
		return name;
	}

	/**
	 * This uses the same fallback as getName, but DROPBOX is never consulted, so a user linked
	 * only to DROPBOX gets null.
	 */
	public static final String getAvatarUrl(User user) {
		Map<ExternalType, ExternalProfile> profiles = toMap(user);
		String avatarUrl = null;
		if (profiles.containsKey(FACEBOOK)) {
			avatarUrl = profiles.get(FACEBOOK).facebookProfile.picture;
		}
		if (Strings.isBlank(avatarUrl) && profiles.containsKey(GPLUS)) {
			avatarUrl = profiles.get(GPLUS).gplusProfile.picture;
		}
		if (Strings.isBlank(avatarUrl) && profiles.containsKey(GDRIVE)) {
			avatarUrl = profiles.get(GDRIVE).gdriveProfile.picture;
		}
		if (Strings.isBlank(avatarUrl) && profiles.containsKey(FLICKR)) {
			avatarUrl = profiles.get(FLICKR).flickrProfile.photoUrl;
		}
		return avatarUrl;
	}

	/**
	 * This getter never tests for blank. A FLICKR profile overrides the FACEBOOK cover even when
	 * its coverUrl is empty, and GPLUS is read only when no FLICKR profile exists. For example, a
	 * user with FACEBOOK and GPLUS gets the GPLUS cover.
	 */
	public static final String getAvatarCoverUrl(User user) {
		Map<ExternalType, ExternalProfile> profiles = toMap(user);
		String avatarCoverUrl = null;
		if (profiles.containsKey(FACEBOOK)) {
			avatarCoverUrl = profiles.get(FACEBOOK).facebookProfile.cover;
		}
		if (profiles.containsKey(FLICKR)) {
			avatarCoverUrl = profiles.get(FLICKR).flickrProfile.coverUrl;
		} else if (profiles.containsKey(GPLUS)) {
			avatarCoverUrl = profiles.get(GPLUS).gplusProfile.cover;
		}
		return avatarCoverUrl;
	}

	private static Map<ExternalType, ExternalProfile> toMap(User user) {
		Map<ExternalType, ExternalProfile> profiles = Maps.newHashMap();
		if (user != null && user.externalProfiles != null) {
			// If two profiles share a type, the later one in the list replaces the earlier one in
			// the map.
			for (ExternalProfile profile : user.externalProfiles) {
				if ((profile.type == FACEBOOK && profile.facebookProfile != null)
						|| (profile.type == GPLUS && profile.gplusProfile != null)
						|| (profile.type == GDRIVE && profile.gdriveProfile != null)
						|| (profile.type == DROPBOX && profile.dropboxProfile != null)
						|| (profile.type == FLICKR && profile.flickrProfile != null))
					profiles.put(profile.type, profile);
			}
		}
		return profiles;
	}

	private Profiles() {
	}

}
