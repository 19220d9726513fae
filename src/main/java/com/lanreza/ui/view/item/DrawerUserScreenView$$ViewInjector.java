/*
 * Copies the drawer header's name text, circular avatar and background image from the inflated
 * layout into DrawerUserScreenView's fields; reset clears them.
 */
package com.lanreza.ui.view.item;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class DrawerUserScreenView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.item.DrawerUserScreenView target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is missing, so the layout must hold
    // all three ids.
    view = finder.findRequiredView(source, R.id.text_user_drawer, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_user_drawer, "field 'mImage'");
    target.mImage = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.background_user_drawer, "field 'mBackground'");
    target.mBackground = (android.widget.ImageView) view;
  }

  public static void reset(com.lanreza.ui.view.item.DrawerUserScreenView target) {
    target.mName = null;
    target.mImage = null;
    target.mBackground = null;
  }
}
