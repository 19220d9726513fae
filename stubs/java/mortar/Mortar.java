// Stand-in for Mortar's static entry points (Square's Mortar 0.x, not served). A context carries
// its scope as a system service: contexts that own a scope answer getSystemService for the name
// that isScopeSystemService accepts with that scope.
package mortar;

import android.content.Context;

import dagger.ObjectGraph;

public final class Mortar {
    static final String SCOPE_SERVICE = MortarScope.class.getName();

    private Mortar() {
    }

    public static MortarScope createRootScope(boolean validate, ObjectGraph objectGraph) {
        if (validate) {
            objectGraph.validate();
        }
        return new MortarScope("Root", null, objectGraph);
    }

    public static boolean isScopeSystemService(String name) {
        return SCOPE_SERVICE.equals(name);
    }

    /**
     * The scope of the given context. A receiver's restricted context does not reach the
     * application's getSystemService, so the application context is asked next.
     */
    public static MortarScope getScope(Context context) {
        Object scope = context.getSystemService(SCOPE_SERVICE);
        Context app = context.getApplicationContext();
        if (scope == null && app != null && app != context) {
            scope = app.getSystemService(SCOPE_SERVICE);
        }
        return (MortarScope) scope;
    }

    public static void inject(Context context, Object object) {
        getScope(context).getObjectGraph().inject(object);
    }

    /**
     * The child of the given scope for the blueprint, kept across configuration changes by its
     * name; it is made when missing.
     */
    public static MortarActivityScope requireActivityScope(MortarScope parentScope, Blueprint blueprint) {
        MortarScope child = parentScope.requireChild(blueprint, true);
        if (!(child instanceof MortarActivityScope)) {
            throw new IllegalStateException("Scope " + child.getName() + " is not an activity scope");
        }
        return (MortarActivityScope) child;
    }
}
