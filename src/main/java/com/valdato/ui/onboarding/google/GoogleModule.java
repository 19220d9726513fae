package com.valdato.ui.onboarding.google;

import dagger.Module;

/**
 * Module of the Google sign-in; {@link GoogleFlow} is bound through its own constructor.
 */
@Module(complete = false, library = true)
public class GoogleModule {
}
