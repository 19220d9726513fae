/*
 * Base class with empty activity start, resume and stop hooks, so a subclass overrides only the
 * ones it needs.
 */
package com.valdato.ui.android;

public abstract class ActivityLifeCallback {

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }
}
