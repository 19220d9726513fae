/*
 * Binds LoginTourView's pager, page indicator and background image from the inflated layout by id,
 * and clears them again on reset.
 */
package com.valdato.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds the views of a {@link com.valdato.ui.view.LoginTourView} for ButterKnife.
 */
public class LoginTourView$$ViewInjector {

  /**
   * Each lookup is required, so a layout missing any of the three ids fails here with the field
   * name in the message. The casts assume the matching widget types.
   */
  public static void inject(ButterKnife.Finder finder, final LoginTourView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_tour_pager, "field 'mViewPager'");
    target.mViewPager = (CustomSwipeableViewPager) view;
    view = finder.findRequiredView(source, R.id.login_tour_indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.login_oobe_bg, "field 'mLoginOobeBackground'");
    target.mLoginOobeBackground = (ImageView) view;
  }

  public static void reset(LoginTourView target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.mLoginOobeBackground = null;
  }
}
