/*
 * Supplies the Facebook permission lists and the two shared callback fan-out objects as
 * singletons.
 */
package com.valdato.ui.onboarding;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Marked incomplete and a library, so Dagger accepts the module on its own even when some of its
 * bindings go unused.
 */
@dagger.Module(complete = false, library = true)
public class FacebookModule {

	/**
	 * One array instance is shared by every injection point, so callers must not modify it.
	 */
	@FacebookReadPermissions
	@Provides
	@Singleton
	String[] provideFacebookReadPerms() {
		return new String[]{"public_profile","email","user_friends"};
	}

	@FacebookPublishPermissions
	@Provides
	@Singleton
	String[] provideFacebookPublishPerms() {
		return new String[]{"publish_actions"};
	}

	@Provides
	@Singleton
	FacebookSessionStatusCallbackOwner provideFacebookSessionStatusCallback() {
		return new FacebookSessionStatusCallbackOwner();
	}
	@Provides
	@Singleton
	FacebookDialogCallbackOwner provideFacebookDialogCallback() {
		return new FacebookDialogCallbackOwner();
	}
}
