/*
 * Binds the walk, run, active and moving-step TextViews of NemoActivePageView through
 * ButterKnife's Finder, after first running the NemoPageView bindings it inherits; reset clears
 * them the same way.
 */
package com.lanreza.ui.view;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class NemoActivePageView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.NemoActivePageView target, Object source) {
    NemoPageView$$ViewInjector.inject(finder, target, source);
    // findRequiredView fails when the id is absent from the source, and the quoted field name goes
    // into that error.
    target.mWalkText = (TextView) finder.findRequiredView(source, R.id.text_walk_time, "field 'mWalkText'");
    target.mRunText = (TextView) finder.findRequiredView(source, R.id.text_run_time, "field 'mRunText'");
    target.mActiveText = (TextView) finder.findRequiredView(source, R.id.text_active_time, "field 'mActiveText'");
    target.mMovingStepText = (TextView) finder.findRequiredView(source, R.id.text_moving_step, "field 'mMovingStepText'");
  }

  public static void reset(com.lanreza.ui.view.NemoActivePageView target) {
    NemoPageView$$ViewInjector.reset(target);
    // Nulling the four fields releases the views, so the target must be injected again before they
    // are used.
    target.mWalkText = null;
    target.mRunText = null;
    target.mActiveText = null;
    target.mMovingStepText = null;
  }
}
