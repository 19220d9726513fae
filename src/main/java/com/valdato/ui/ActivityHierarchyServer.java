/*
 * Declares the lifecycle listener type the app hands to the Application for every activity. It
 * adds no methods beyond Application.ActivityLifecycleCallbacks and offers one shared instance
 * that ignores every event.
 */
package com.valdato.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Gets the lifecycle of every activity; {@link #NONE} does nothing.
 */
public interface ActivityHierarchyServer extends Application.ActivityLifecycleCallbacks {

    /**
     * All seven overrides have empty bodies, so passing this instance wherever a server is needed
     * changes no behaviour.
     */
    ActivityHierarchyServer NONE = new ActivityHierarchyServer() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityResumed(Activity activity) {
        }

        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
    };
}
