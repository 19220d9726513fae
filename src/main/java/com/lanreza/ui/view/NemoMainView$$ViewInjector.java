/*
 * ButterKnife binder for NemoMainView: inject finds the required nemo_main_viewpager view in
 * source, failing if it is absent, and stores it as mViewPager; reset clears that field.
 */
package com.lanreza.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.valdato.ui.view.CustomSwipeableViewPager;

/**
 * Binds the views of {@link NemoMainView}.
 */
public class NemoMainView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.lanreza.ui.view.NemoMainView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nemo_main_viewpager, "field 'mViewPager'");
    target.mViewPager = (CustomSwipeableViewPager) view;
  }

  public static void reset(com.lanreza.ui.view.NemoMainView target) {
    target.mViewPager = null;
  }
}
