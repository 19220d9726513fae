/*
 * Binds the icon of an AnimalCardSymbolItemView by the framework id android.R.id.icon1, failing
 * when it is absent or not an ImageView; reset drops it.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class AnimalCardSymbolItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.AnimalCardSymbolItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mIcon'");
    target.mIcon = (ImageView) view;
  }

  public static void reset(com.lanreza.ui.view.card.AnimalCardSymbolItemView target) {
    target.mIcon = null;
  }
}
