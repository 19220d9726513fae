// Stand-in for Mortar's MortarScope (Square's Mortar 0.x, not served): a named node of a scope
// tree that owns a Dagger graph made with ObjectGraph.plus from its blueprint's module, and the
// presenters whose views live in it.
package mortar;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MortarScope {
    private final String mName;
    private final MortarScope mParent;
    private final ObjectGraph mGraph;
    private final Map<String, MortarScope> mChildren = new LinkedHashMap<>();
    private final Set<Presenter<?>> mPresenters = new LinkedHashSet<>();
    private boolean mDestroyed;

    MortarScope(String name, MortarScope parent, ObjectGraph graph) {
        mName = name;
        mParent = parent;
        mGraph = graph;
    }

    public String getName() {
        return mName;
    }

    ObjectGraph getObjectGraph() {
        return mGraph;
    }

    /**
     * The child named by the blueprint; a new one gets this graph plus the blueprint's module.
     */
    public MortarScope requireChild(Blueprint blueprint) {
        return requireChild(blueprint, false);
    }

    synchronized MortarScope requireChild(Blueprint blueprint, boolean activity) {
        if (mDestroyed) {
            throw new IllegalStateException("Scope " + mName + " was destroyed");
        }
        String name = blueprint.getMortarScopeName();
        MortarScope child = mChildren.get(name);
        if (child == null) {
            Object module = blueprint.getDaggerModule();
            ObjectGraph graph = module == null ? mGraph.plus()
                    : module instanceof Object[] ? mGraph.plus((Object[]) module) : mGraph.plus(module);
            child = activity ? new MortarActivityScope(name, this, graph) : new MortarScope(name, this, graph);
            mChildren.put(name, child);
        }
        return child;
    }

    /**
     * Destroys the child and everything under it; their presenters get onExitScope.
     */
    public void destroyChild(MortarScope child) {
        synchronized (this) {
            if (child.mParent != this) {
                throw new IllegalArgumentException(child.mName + " is not a child of " + mName);
            }
            if (mChildren.get(child.mName) == child) {
                mChildren.remove(child.mName);
            }
        }
        child.destroy();
    }

    private void destroy() {
        List<MortarScope> children;
        List<Presenter<?>> presenters;
        synchronized (this) {
            if (mDestroyed) {
                return;
            }
            mDestroyed = true;
            children = new ArrayList<>(mChildren.values());
            mChildren.clear();
            presenters = new ArrayList<>(mPresenters);
            mPresenters.clear();
        }
        for (MortarScope child : children) {
            child.destroy();
        }
        for (Presenter<?> presenter : presenters) {
            presenter.exitScope(this);
        }
    }

    /**
     * A context whose getSystemService gives this scope, with a layout inflater that builds views
     * in that context.
     */
    public Context createContext(Context parentContext) {
        return new ContextWrapper(parentContext) {
            private LayoutInflater mInflater;

            @Override
            public Object getSystemService(String name) {
                if (Mortar.isScopeSystemService(name)) {
                    return MortarScope.this;
                }
                if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                    if (mInflater == null) {
                        mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    }
                    return mInflater;
                }
                return super.getSystemService(name);
            }
        };
    }

    /**
     * Adds the presenter and loads it with the state saved for it, once the activity scope above
     * (if any) has been created.
     */
    void register(Presenter<?> presenter) {
        synchronized (this) {
            if (mDestroyed) {
                throw new IllegalStateException("Scope " + mName + " was destroyed");
            }
            mPresenters.add(presenter);
        }
        MortarActivityScope activityScope = getActivityScope();
        if (activityScope == null) {
            presenter.onLoad(null);
        } else if (activityScope.isCreated()) {
            presenter.onLoad(activityScope.getSavedState(this, presenter));
        }
    }

    synchronized void unregister(Presenter<?> presenter) {
        mPresenters.remove(presenter);
    }

    private MortarActivityScope getActivityScope() {
        MortarScope scope = this;
        while (scope != null && !(scope instanceof MortarActivityScope)) {
            scope = scope.mParent;
        }
        return (MortarActivityScope) scope;
    }

    /**
     * The key under which a presenter of this scope keeps its state: the scope names from the
     * activity scope down, then the presenter's class.
     */
    String keyOf(Presenter<?> presenter) {
        String key = presenter.getClass().getName();
        for (MortarScope scope = this; scope != null && !(scope instanceof MortarActivityScope); scope = scope.mParent) {
            key = scope.mName + "/" + key;
        }
        return key;
    }

    /**
     * Gathers, by key, the presenters of this scope and of the scopes under it.
     */
    void collect(Map<String, Presenter<?>> into) {
        List<MortarScope> children;
        synchronized (this) {
            for (Presenter<?> presenter : mPresenters) {
                into.put(keyOf(presenter), presenter);
            }
            children = new ArrayList<>(mChildren.values());
        }
        for (MortarScope child : children) {
            child.collect(into);
        }
    }
}
