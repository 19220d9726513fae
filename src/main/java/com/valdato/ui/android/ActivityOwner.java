/*
 * Acts as a Mortar presenter whose view is the single attached activity, and relays in two
 * directions. Calls from presenters go to the activity, and lifecycle, configuration and memory
 * events from the activity go to registered callbacks. Each forwarding method reads getView() once
 * and skips the call while it is null, so callers need no attached-activity check. The activity
 * side must call onActivityStart, onActivityResume, onActivityStop, onConfigurationChanged and
 * onTrimMemory itself; this class only fans those events out.
 */
package com.valdato.ui.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

/**
 * Gives presenters the current activity and passes the activity's lifecycle on to them.
 */
@Singleton
public class ActivityOwner extends Presenter<ActivityOwner.View> {

    /**
     * Operations the presenter forwards to the attached activity. Calls made while no activity is
     * attached are dropped.
     */
    public interface View extends ContextHolder {

        void finishCurrentActivity();

        void setOnBackPressedListener(BackPressedListener listener);

        void clearOnBackPressedListener();

        void setMenuItemListener(MenuItemListener listener);

        void closeKeyboard();

        void setActivityOrientation(int orientation);
    }

    public interface BackPressedListener {
        /**
         * Returns true when the press was consumed.
         */
        boolean onBackPressed();
    }

    /**
     * Copy-on-write lists let a callback add or remove callbacks during dispatch. Each loop walks
     * a snapshot, so a callback removed mid-loop still gets the current event, and one added
     * mid-loop first gets the next one. Duplicates are kept: adding the same callback twice makes
     * it run twice per event, and one remove drops only the first copy.
     */
    private final CopyOnWriteArrayList<ActivityLifeCallback> mActivityCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ComponentCallbacks2> mComponentCallbacks = new CopyOnWriteArrayList<>();

    public ActivityOwner() {
    }

    @Override
    protected MortarScope extractScope(View view) {
        // Mortar ties this presenter to the scope found in the attached view's Mortar context.
        return Mortar.getScope(view.getMortarContext());
    }

    /**
     * The attached activity, or null while none is attached.
     */
    public Activity getActivity() {
        // The cast assumes every View implementation is an Activity; a View that is not would
        // throw ClassCastException here.
        return (Activity) getView();
    }

    public void setActivityOrientation(int orientation) {
        // Reading the view once into a local means the null check and the call act on the same
        // view.
        View view = getView();
        if (view != null) {
            view.setActivityOrientation(orientation);
        }
    }

    public void setMenuItemListener(MenuItemListener listener) {
        View view = getView();
        if (view != null) {
            view.setMenuItemListener(listener);
        }
    }

    public void setOnBackPressedListener(BackPressedListener listener) {
        View view = getView();
        if (view != null) {
            view.setOnBackPressedListener(listener);
        }
    }

    public void clearOnBackPressedListener() {
        View view = getView();
        if (view != null) {
            view.clearOnBackPressedListener();
        }
    }

    public void finishCurrentActivity() {
        View view = getView();
        if (view != null) {
            view.finishCurrentActivity();
        }
    }

    public void closeKeyboard() {
        View view = getView();
        if (view != null) {
            view.closeKeyboard();
        }
    }

    /**
     * Leaves the app for the home screen, as the home key does.
     */
    public void goHomeLauncher() {
        Activity activity = getActivity();
        if (activity != null) {
            // FLAG_ACTIVITY_NEW_TASK starts the launcher in its own task; with no activity
            // attached, nothing happens.
            activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void addActivityCallback(ActivityLifeCallback callback) {
        mActivityCallbacks.add(callback);
    }

    public void removeActivityCallback(ActivityLifeCallback callback) {
        mActivityCallbacks.remove(callback);
    }

    public void addComponentCallbacks(ComponentCallbacks2 callbacks) {
        mComponentCallbacks.add(callbacks);
    }

    public void removeComponentCallbacks(ComponentCallbacks2 callbacks) {
        mComponentCallbacks.remove(callbacks);
    }

    public void onActivityStart() {
        // Callbacks run in registration order, and an exception from one stops the rest for this
        // event.
        for (ActivityLifeCallback callback : mActivityCallbacks) {
            callback.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (ActivityLifeCallback callback : mActivityCallbacks) {
            callback.onActivityResume();
        }
    }

    public void onActivityStop() {
        for (ActivityLifeCallback callback : mActivityCallbacks) {
            callback.onActivityStop();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ComponentCallbacks2 callbacks : mComponentCallbacks) {
            callbacks.onConfigurationChanged(newConfig);
        }
    }

    public void onTrimMemory(int level) {
        for (ComponentCallbacks2 callbacks : mComponentCallbacks) {
            callbacks.onTrimMemory(level);
        }
    }
}
