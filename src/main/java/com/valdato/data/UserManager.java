/*
 * Derives login and single-mode state from three persisted settings. A non-empty session token
 * means logged in, a boolean flag marks single mode, and an int records the login type. The query
 * methods combine the token with the flag, so isInSingleMode and isSingleToLogin can never both
 * return true.
 */
package com.valdato.data;

import com.valdato.data.api.SessionToken;
import com.valdato.data.api.model.user.ExternalType;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.service.IsSingleMode;
import com.valdato.service.LoginType;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserManager {

	private final StringLocalSetting mSessionToken;
	private final BooleanLocalSetting mIsSingleMode;
	private final IntLocalSetting mLoginTypeSetting;

	@Inject
	public UserManager(@SessionToken StringLocalSetting sessionToken,
					   @IsSingleMode BooleanLocalSetting isSingleMode,
					   @LoginType IntLocalSetting loginTypeSetting) {
		mSessionToken = sessionToken;
		mIsSingleMode = isSingleMode;
		mLoginTypeSetting = loginTypeSetting;
	}

	public boolean isInSingleMode() {
		// For example, an empty token with the flag set to true gives true here and false from
		// isSingleToLogin.
		return !isLoggedIn() && mIsSingleMode.get();
	}

	public ExternalType getLoginType() {
		// Converts the stored int back through ExternalType.get. setSingleMode stores the int
		// value of GUEST.
		return ExternalType.get(mLoginTypeSetting.get());
	}

	// True if single-mode and logged in to server
	public boolean isSingleToLogin() {
		return isLoggedIn() && mIsSingleMode.get();
	}

	public boolean isLoggedIn() {
		return mSessionToken.isNotEmpty();
	}

	// Call when logged out of server, but still in single-mode, e.g. local-mode.
	public void setSingleMode() {
		mIsSingleMode.set(true);
		mLoginTypeSetting.set(ExternalType.GUEST.getIntValue());
	}

	// Call when logged in to server.
	public void clearSingleMode() {
		// The stored login type is left as it was.
		mIsSingleMode.set(false);
	}

}
