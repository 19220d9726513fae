// Stand-in for Mortar's Presenter (Square's Mortar 0.x, not served): holds one view at a time and
// lives in the scope that extractScope finds for that view, which loads it, saves it with the
// activity and tells it when the scope ends.
package mortar;

import android.os.Bundle;

public abstract class Presenter<V> {
    private V mView;
    private MortarScope mScope;

    /**
     * A new view joins the presenter to the view's scope and loads it.
     */
    public void takeView(V view) {
        if (view == null) {
            throw new NullPointerException("new view must not be null");
        }
        if (mView == view) {
            return;
        }
        mView = view;
        MortarScope scope = extractScope(view);
        if (mScope != null && mScope != scope) {
            mScope.unregister(this);
        }
        mScope = scope;
        scope.register(this);
    }

    /**
     * Forgets the view if it is the one held; the presenter stays in its scope.
     */
    public void dropView(V view) {
        // A null view is ignored here; Mortar's Presenter throws NullPointerException for it.
        if (mView == view) {
            mView = null;
        }
    }

    public V getView() {
        return mView;
    }

    protected abstract MortarScope extractScope(V view);

    protected void onLoad(Bundle savedInstanceState) {
    }

    protected void onSave(Bundle outState) {
    }

    protected void onExitScope() {
    }

    void exitScope(MortarScope scope) {
        if (mScope == scope) {
            mScope = null;
        }
        onExitScope();
    }
}
