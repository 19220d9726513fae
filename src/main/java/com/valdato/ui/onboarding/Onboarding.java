/*
 * Mortar blueprint for onboarding whose scope name is given at construction. Its module lets the
 * onboarding view and activity be injected and exposes the presenter's Flow under OnboardingScope.
 */
package com.valdato.ui.onboarding;

import com.valdato.ui.OnboardingActivity;
import com.valdato.ui.flow.FlowPresenter;
import com.valdato.ui.screen.LoginTourScreen;

import dagger.Provides;

import flow.Flow;
import flow.Parcer;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

public class Onboarding implements Blueprint {
	public Onboarding(String name) {
		mName = name;
	}

	private final String mName;

	@Override
	public String getMortarScopeName() {
		return mName;
	}

	@Override
	public Object getDaggerModule() {
		// A fresh module is built on each call.
		return new Module();
	}

	@Singleton
	public static class Presenter extends FlowPresenter<Blueprint, OnboardingView> {
		@Inject
		public Presenter(Parcer<Object> flowParcer) {
			super(flowParcer);
		}

		@Override
		protected Blueprint getFirstScreen() {
			// Used only when there is no saved backstack to restore.
			return new LoginTourScreen();
		}
	}

	@dagger.Module(injects = {
			OnboardingView.class,
			OnboardingActivity.class
	}, complete = false, library = true)
	public static class Module {
		@Provides @OnboardingScope Flow provideFlow(Presenter presenter) {
			return presenter.getFlow();
		}
	}
}
