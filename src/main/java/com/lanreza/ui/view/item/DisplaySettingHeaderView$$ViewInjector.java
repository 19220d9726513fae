/*
 * Binds the required divider and title views of a DisplaySettingHeaderView through ButterKnife's
 * Finder, failing if either id is missing, and reset nulls both.
 */
package com.lanreza.ui.view.item;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class DisplaySettingHeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DisplaySettingHeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, android.R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(DisplaySettingHeaderView target) {
    target.divider = null;
    target.title = null;
  }
}
