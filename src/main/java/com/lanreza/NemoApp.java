package com.lanreza;

import android.content.Context;

import com.valdato.ReefsApp;

/**
 * The application; gives model code the application context.
 */
public class NemoApp extends ReefsApp {
    private static Context sContext;

    @Override public void onCreate() {
        // Set before super.onCreate(), so code run from there can already use getContext().
        sContext = this;
        super.onCreate();
    }

    public static Context getContext() {
        return sContext;
    }
}
