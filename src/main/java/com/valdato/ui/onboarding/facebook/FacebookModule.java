/*
 * Supplies the Facebook read permissions as one singleton string array, which the Facebook flow
 * injects through the qualifier annotation.
 */
package com.valdato.ui.onboarding.facebook;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class FacebookModule {

    @FacebookReadPermissions
    @Provides
    @Singleton
    String[] provideFacebookReadPerms() {
        String [] perms = new String[] { "public_profile", "email", "user_friends"};

        return perms;
    }

}
