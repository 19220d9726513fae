/*
 * Service base that opens a child Mortar scope from its own blueprint in onCreate, injects itself
 * through it, exposes it via getSystemService and destroys it in onDestroy.
 */
package com.valdato.service;

import android.app.Service;
import android.content.Context;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public abstract class ScopedService extends Service implements Blueprint {

    private MortarScope mServiceScope;
    private MortarScope mApplicationScope;

    @Override
    public void onCreate() {
        super.onCreate();
        final Context applicationContext = getApplicationContext();
        mApplicationScope = Mortar.getScope(applicationContext);
        mServiceScope = mApplicationScope.requireChild(this);
        Context mHookedServiceContext = mServiceScope.createContext(applicationContext);
        // The injection context wraps the application context, not this service.
        Mortar.inject(mHookedServiceContext, this);
    }

    @Override
    public void onDestroy() {
        mApplicationScope.destroyChild(mServiceScope);
        mServiceScope = null;
        mApplicationScope = null;
        super.onDestroy();
    }

    @Override
    public Object getSystemService(String name) {
        if (Mortar.isScopeSystemService(name)) {
            // Lets Mortar.getScope on this service find its own scope; before onCreate or after
            // onDestroy this returns null.
            return mServiceScope;
        }
        return super.getSystemService(name);
    }
}
