/*
 * Dagger module that provides a single ActivityOwner per graph; complete = false lets it rely on
 * bindings declared in other modules.
 */
package com.valdato.ui.android;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(complete = false, library = true)
public class ActivityModule {

    @Provides
    @Singleton
    ActivityOwner provideActivityOwner() {
        return new ActivityOwner();
    }
}
