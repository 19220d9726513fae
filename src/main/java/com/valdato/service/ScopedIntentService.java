package com.valdato.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * IntentService for Mortar injection.
 * <p>
 * ScopedIntentService allows to be fed with dependencies within the {@link IntentService} lifecycle. Allows to create
 * a service-bound {@link mortar.MortarScope}.
 */
public abstract class ScopedIntentService extends IntentService implements Blueprint {

    public ScopedIntentService(String name) {
        super(name);
    }

    /**
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Builds a child scope for each intent under the application scope, injects into it, and
        // tears it down afterwards.
        final Context context = getApplicationContext();
        final MortarScope applicationScope = Mortar.getScope(context);
        final MortarScope serviceScope = applicationScope.requireChild(this);
        final Context serviceContext = serviceScope.createContext(context);
        Mortar.inject(serviceContext, this);

        onHandleIntentAfterInjection(intent);

        // Not reached if the handler throws, so the child scope would then remain.
        applicationScope.destroyChild(serviceScope);
    }

    /**
     * Called on the worker thread with this instance already injected.
     */
    protected abstract void onHandleIntentAfterInjection(Intent intent);

}
