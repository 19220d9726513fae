// Stand-in for Mortar's ViewPresenter (Square's Mortar 0.x, not served): a presenter of an
// Android view, whose scope is the one its context carries.
package mortar;

import android.view.View;

public abstract class ViewPresenter<V extends View> extends Presenter<V> {
    @Override
    protected MortarScope extractScope(V view) {
        return Mortar.getScope(view.getContext());
    }
}
