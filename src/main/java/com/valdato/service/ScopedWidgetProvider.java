/*
 * Widget provider base that, on each widget callback, builds a child Mortar scope from this
 * provider's blueprint, injects the provider through it, destroys the scope and then forwards the
 * resulting context to the matching onInjected method. AppWidgetProvider.onReceive itself
 * dispatches to onUpdate, onEnabled, onDeleted and onDisabled. As a result, one broadcast injects
 * once in that callback and again for onInjectedReceive.
 */
package com.valdato.service;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public abstract class ScopedWidgetProvider extends AppWidgetProvider implements Blueprint {

    private MortarScope getScope(final Context receiverContext) {
        final MortarScope applicationScope = Mortar.getScope(receiverContext);
        final MortarScope receiverScope = applicationScope.requireChild(this);
        return receiverScope;
    }

    private Context getReceiverContext(final Context receiverContext) {
        final MortarScope applicationScope = Mortar.getScope(receiverContext);
        final MortarScope receiverScope = applicationScope.requireChild(this);
        final Context context = getScope(receiverContext)
            .createContext(receiverContext);
        Mortar.inject(context, this);
        // The scope is destroyed before the context is returned, so the onInjected callbacks run
        // after it is gone.
        applicationScope.destroyChild(receiverScope);
        return context;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        onInjectedEnabled(getReceiverContext(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive runs first, so for an update broadcast onInjectedUpdate is called before
        // onInjectedReceive.
        onInjectedReceive(getReceiverContext(context), intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        onInjectedDeleted(getReceiverContext(context), appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Unlike the other callbacks, this one does not call super first.
        onInjectedUpdate(getReceiverContext(context), appWidgetManager, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        onInjectedDisabled(getReceiverContext(context));
    }

    protected abstract void onInjectedDisabled(Context context);

    protected abstract void onInjectedUpdate(Context context, AppWidgetManager appWidgetManager,
        int[] appWidgetIds);

    protected abstract void onInjectedDeleted(Context context, int[] appWidgetIds);

    protected abstract void onInjectedReceive(Context context, Intent intent);

    protected abstract void onInjectedEnabled(Context context);
}
