/*
 * Binds a ProfileItemView's icon: inject finds the required icon view by id through the Finder and
 * casts it into iconView, and reset sets that field back to null.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class ProfileItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.ProfileItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_profile_item, "field 'iconView'");
    target.iconView = (ImageView) view;
  }

  public static void reset(com.lanreza.ui.view.ProfileItemView target) {
    target.iconView = null;
  }
}
