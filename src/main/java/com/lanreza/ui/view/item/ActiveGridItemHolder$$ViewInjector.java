/*
 * Fills an ActiveGridItemHolder's view fields from a view tree through ButterKnife's Finder, and
 * reset clears them again.
 */
package com.lanreza.ui.view.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.devadvance.circularseekbar.CircularSeekBar;

public class ActiveGridItemHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActiveGridItemHolder target, Object source) {
    View view;
    // Only the title is required, and the Finder fails with the quoted field description if it is
    // missing. The optional lookups may leave the value, progress, target and trophy fields null.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) view;
    view = finder.findOptionalView(source, R.id.text_value);
    target.mValueView = (GridItemValueTextView) view;
    view = finder.findOptionalView(source, R.id.seekbar_progress);
    target.mProgressView = (CircularSeekBar) view;
    view = finder.findOptionalView(source, R.id.text_max);
    target.mTargetTextView = (TextView) view;
    view = finder.findOptionalView(source, R.id.trophy);
    target.mTrophy = (ImageView) view;
  }

  public static void reset(ActiveGridItemHolder target) {
    target.mTitleTextView = null;
    target.mValueView = null;
    target.mProgressView = null;
    target.mTargetTextView = null;
    target.mTrophy = null;
  }
}
