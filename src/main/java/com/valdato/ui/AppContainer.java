package com.valdato.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valdato.ReefsApp;

/** Abstraction used to prevent activities from depending on a container view. */
public interface AppContainer {
  /** Get the view that Mortar should use as its container. */
  ViewGroup get(Activity activity, ReefsApp app);

  /**
   * The default container is the platform content frame, so inflated layouts sit directly under
   * the window's content view.
   */
  AppContainer DEFAULT = new AppContainer() {
    @Override public ViewGroup get(Activity activity, ReefsApp app) {
      return (ViewGroup) ButterKnife.findById(activity, android.R.id.content);
    }
  };
}
