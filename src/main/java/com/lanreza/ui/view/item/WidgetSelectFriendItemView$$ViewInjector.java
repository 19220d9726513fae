/*
 * Copies the avatar, radio button, alphabet header text, name text and divider from a view into a
 * WidgetSelectFriendItemView's fields; reset nulls all five.
 */
package com.lanreza.ui.view.item;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class WidgetSelectFriendItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.item.WidgetSelectFriendItemView target, Object source) {
    View view;
    // Three of the ids are platform ids (icon1, text1, text2), so the row layout must declare them
    // as @android:id values; every lookup throws when its id is absent.
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mAvatar'");
    target.mAvatar = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.radioButton, "field 'mRadioButton'");
    target.mRadioButton = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mAlphabetic'");
    target.mAlphabetic = (android.widget.TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  public static void reset(com.lanreza.ui.view.item.WidgetSelectFriendItemView target) {
    target.mAvatar = null;
    target.mRadioButton = null;
    target.mAlphabetic = null;
    target.mName = null;
    target.mDivider = null;
  }
}
