package com.valdato.ui.flow;

import android.os.Bundle;

import flow.Backstack;
import flow.Flow;
import flow.Parcer;

import mortar.Blueprint;
import mortar.ViewPresenter;

import timber.log.Timber;

/**
 * Converts Flow to a ViewPresenter so that it is suitable to use Flow and Mortar together.
 */
public abstract class FlowPresenter<S extends Blueprint, V extends FlowPresenterView<S>> extends ViewPresenter<V>
		implements Flow.Listener {

	private final Parcer<Object> parcer;
	private Flow flow;

	protected FlowPresenter(Parcer<Object> parcer) {
		this.parcer = parcer;
	}

	@Override
	public void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);
		Timber.d("flow = %s", flow);
		// A new Flow is built on every load, from the saved backstack if there is one, else from
		// the first screen and its up chain.
		Backstack backstack;
		if (savedInstanceState != null) {
			backstack = Backstack.from(savedInstanceState.getParcelable("FLOW_KEY"), parcer);
		} else {
			backstack = Backstack.fromUpChain(getFirstScreen());
		}
		flow = new Flow(backstack, this);

		// The listener is not called for the initial backstack, so the first screen is shown
		// directly with no direction.
		S initialScreen = (S) flow.getBackstack().current().getScreen();
		showScreen(initialScreen, null);
	}

	@Override
	public void onSave(Bundle outState) {
		super.onSave(outState);
		// The backstack is saved under this key through the parcer.
		outState.putParcelable("FLOW_KEY", flow.getBackstack().getParcelable(parcer));
	}

	@Override
	protected void onExitScope() {
		super.onExitScope();
	}

	/**
	 * Backstack listener.
	 */
	@Override
	public void go(Backstack backstack, Flow.Direction direction, Flow.Callback callback) {
		S newScreen = (S) backstack.current().getScreen();
		showScreen(newScreen, direction);
		callback.onComplete();
	}

	public boolean onBackSelected() {
		return getFlow().goBack();
	}

	/**
	 * The screen is dropped while no view is attached.
	 */
	protected void showScreen(S newScreen, Flow.Direction direction) {
		V view = getView();
		if (view != null) {
			view.showScreen(newScreen, direction);
		}
	}

	/**
	 * Subclasses supply the root screen used to seed the backstack.
	 */
	protected abstract S getFirstScreen();

	public final Flow getFlow() {
		return flow;
	}
}
