/*
 * Hosts one screen view at a time inside a container chosen by the subclass, building each screen
 * in a child Mortar scope that belongs to that screen. showScreen gets the screen's child scope
 * and returns early if the current child already lives in a scope of that name. Otherwise it
 * destroys the old child's scope, inflates the new view, saves a finished StateView's state into
 * the presenter's current StateScreen, and swaps the views. Back presses are passed to the
 * presenter's Flow.
 */
package com.valdato.ui.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.aiqidi.nemo.R;
import com.valdato.ui.screen.StateScreen;
import com.valdato.ui.view.StateView;

import flow.Flow;
import flow.Layouts;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

import timber.log.Timber;

/**
 * Container view that shows Flow screens, each in its own child Mortar scope.
 */
public abstract class FlowPresenterView<S extends Blueprint> extends FrameLayout {
	public FlowPresenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Members are injected from the Mortar scope of the context this view is inflated with.
		Mortar.inject(context, this);
	}

	public void showScreen(S screen, Flow.Direction direction) {
		if (screen == null) {
			return;
		}

		final MortarScope myScope = Mortar.getScope(getContext());
		// requireChild reuses an existing child scope for this screen or creates one from the
		// screen's module.
		final MortarScope newChildScope = myScope.requireChild(screen);

		View oldChild = getChildView();
		if (oldChild != null) {
			MortarScope oldScope = Mortar.getScope(oldChild.getContext());

			// A matching scope name means this screen is already shown, so the view, its scope and
			// any animation are left untouched.
			if (oldScope.getName().equals(screen.getMortarScopeName())) {
				return; // If we're already showing it, nothing to do.
			}

			// destroy the scope of the screen being replaced
			myScope.destroyChild(oldScope);
		}

		// Inflating with the child scope's context lets the new view and its presenter be injected
		// from the screen's module.
		Context childContext = newChildScope.createContext(getContext());
		View newChild;

		try {
			newChild = Layouts.createView(childContext, screen);
		} catch (InflateException e) {
			Timber.w("InflateException in FlowPresenterView.showScreen");
			return;
		}

		setAnimation(direction, oldChild, newChild);

		ViewGroup container = getContainer();
		if (oldChild != null) {
			Object currentScreen = getPresenter().getFlow().getBackstack().current().getScreen();

			// State is copied only from a StateView that has finished loading, and only into a
			// StateScreen.
			if (currentScreen instanceof StateScreen && oldChild instanceof StateView
					&& !((StateView) oldChild).isLoading()) {
				((StateScreen) currentScreen).setViewState(((StateView) oldChild).getViewState());
			}

			container.removeView(oldChild);
		}

		container.addView(newChild);
	}

	protected void setAnimation(Flow.Direction direction, View oldChild, View newChild) {
		if (oldChild != null) { // no animation for first view
			if (direction == Flow.Direction.FORWARD) {
				// next screen
			} else if (direction == Flow.Direction.BACKWARD) {
				// previous screen
			}
			// Both directions get the same fade-in; the branches above do nothing.
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
			newChild.setAnimation(animation);
		}
	}

	public boolean onBackPressed() {
		return getPresenter().onBackSelected();
	}

	private View getChildView() {
		// The container holds at most one screen view, so index 0 is it; null means nothing is
		// shown yet and is treated as the first screen.
		return getContainer().getChildAt(0);
	}

	protected abstract ViewGroup getContainer();

	protected abstract FlowPresenter<? extends Blueprint, ?> getPresenter();
}
