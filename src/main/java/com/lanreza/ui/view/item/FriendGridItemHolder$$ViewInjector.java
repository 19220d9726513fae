/*
 * Copies the friend cell's title text, steps text, head and body images and progress bar from a
 * view into a FriendGridItemHolder; reset nulls all five fields.
 */
package com.lanreza.ui.view.item;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class FriendGridItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.item.FriendGridItemHolder target, Object source) {
    View view;
    // Each lookup throws if its id is absent from the source view.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitleTextView'");
    target.mTitleTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_step, "field 'mStepsTextView'");
    target.mStepsTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.grid_head, "field 'mAnimalHeadImageView'");
    target.mAnimalHeadImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.grid_body, "field 'mAnimalBodyImageView'");
    target.mAnimalBodyImageView = (android.widget.ImageView) view;
    // The progress bar uses the platform id android.R.id.progress, so the cell layout must declare
    // it as @android:id/progress.
    view = finder.findRequiredView(source, android.R.id.progress, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(com.lanreza.ui.view.item.FriendGridItemHolder target) {
    target.mTitleTextView = null;
    target.mStepsTextView = null;
    target.mAnimalHeadImageView = null;
    target.mAnimalBodyImageView = null;
    target.progressBar = null;
  }
}
