/*
 * A Dagger members-injection binding for NavigationDrawerView. attach resolves the presenter
 * binding by its key, getDependencies reports it, and injectMembers copies the resolved presenter
 * into the view's field. attach must run before injectMembers, since mPresenter is null until
 * then.
 */
package com.lanreza.ui.view;

import com.lanreza.ui.screen.NavigationDrawerScreen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} to inject the {@link NavigationDrawerView}.
 */
public final class NavigationDrawerView$$InjectAdapter extends Binding<NavigationDrawerView> {

    private Binding<NavigationDrawerScreen.Presenter> mPresenter;

    @SuppressWarnings("unchecked")
    public NavigationDrawerView$$InjectAdapter() {
        // There is no provide key and the binding is not a singleton; the "members/" key means
        // Dagger only injects fields into a view it does not construct.
        super(null, "members/com.lanreza.ui.view.NavigationDrawerView", false, NavigationDrawerView.class);
    }
    
    @Override 
    public void attach(Linker linker) {
        mPresenter = (Binding<NavigationDrawerScreen.Presenter>)linker
                .requestBinding("com.lanreza.ui.screen.NavigationDrawerScreen$Presenter",
                        NavigationDrawerView.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Reported as a members-injection dependency, so the linker links it before this binding
        // injects.
        injectMembersBindings.add(mPresenter);
    }

    @Override
    public void injectMembers(NavigationDrawerView object) {
        object.mPresenter = mPresenter.get();
    }
}
