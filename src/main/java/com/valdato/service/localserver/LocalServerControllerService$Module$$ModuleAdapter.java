/*
 * Tells the graph about the service's empty Module: the only entry point it declares is field
 * injection of LocalServerControllerService, and it includes no other modules.
 */
package com.valdato.service.localserver;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link LocalServerControllerService.Module}.
 */
public final class LocalServerControllerService$Module$$ModuleAdapter extends ModuleAdapter<LocalServerControllerService.Module> {
    private static final String[] INJECTS =
            { "members/com.valdato.service.localserver.LocalServerControllerService",
    };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public LocalServerControllerService$Module$$ModuleAdapter() {
        // The module is marked complete and not a library, so the graph expects all its
        // dependencies to resolve.
        super(LocalServerControllerService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, false /*library*/);
    }

    @Override
    public LocalServerControllerService.Module newModule() {
        return new LocalServerControllerService.Module();
    }
}
