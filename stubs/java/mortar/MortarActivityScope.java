// Stand-in for Mortar's MortarActivityScope (Square's Mortar 0.x, not served): the scope of one
// activity, kept across configuration changes; it saves and restores the state of the presenters
// in it and in the scopes under it with the activity's instance state.
package mortar;

import android.os.Bundle;

import dagger.ObjectGraph;

import java.util.LinkedHashMap;
import java.util.Map;

public class MortarActivityScope extends MortarScope {
    private Bundle mSavedState;
    private boolean mCreated;

    MortarActivityScope(String name, MortarScope parent, ObjectGraph graph) {
        super(name, parent, graph);
    }

    /**
     * Takes the activity's saved state and loads the presenters that already hold a view.
     */
    public void onCreate(Bundle savedInstanceState) {
        Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(getName());
        Map<String, Presenter<?>> presenters = new LinkedHashMap<>();
        synchronized (this) {
            if (saved != null) {
                mSavedState = saved;
            }
            mCreated = true;
            collect(presenters);
        }
        for (Map.Entry<String, Presenter<?>> entry : presenters.entrySet()) {
            if (entry.getValue().getView() != null) {
                entry.getValue().onLoad(getSavedState(entry.getKey()));
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        Map<String, Presenter<?>> presenters = new LinkedHashMap<>();
        collect(presenters);
        Bundle all = new Bundle();
        for (Map.Entry<String, Presenter<?>> entry : presenters.entrySet()) {
            Bundle state = new Bundle();
            entry.getValue().onSave(state);
            all.putBundle(entry.getKey(), state);
        }
        synchronized (this) {
            mSavedState = all;
        }
        outState.putBundle(getName(), all);
    }

    synchronized boolean isCreated() {
        return mCreated;
    }

    Bundle getSavedState(MortarScope scope, Presenter<?> presenter) {
        return getSavedState(scope.keyOf(presenter));
    }

    private synchronized Bundle getSavedState(String key) {
        return mSavedState == null ? null : mSavedState.getBundle(key);
    }
}
