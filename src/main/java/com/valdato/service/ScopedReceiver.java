/*
 * Broadcast receiver base that, for each broadcast, creates a child Mortar scope from this
 * receiver's blueprint, injects the receiver through it, and destroys the scope after
 * onInjectedReceive returns.
 */
package com.valdato.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public abstract class ScopedReceiver extends BroadcastReceiver implements Blueprint {

    @Override
    public void onReceive(Context context, Intent intent) {
        final MortarScope applicationScope = Mortar.getScope(context);
        final MortarScope receiverScope = applicationScope.requireChild(this);
        final Context receiverContext = receiverScope.createContext(context);
        // Injection must come before the callback so that the receiver's fields are set when it
        // runs.
        Mortar.inject(receiverContext, this);

        onInjectedReceive(receiverContext, intent);

        applicationScope.destroyChild(receiverScope);
    }

    protected abstract void onInjectedReceive(final Context context, final Intent intent);
}
