/*
 * Binds the avatar, checkbox, section letter, name and divider of an AddFriendsItemView and wires
 * the checkbox's checked-change events to the view's onCheckedChanged; reset clears every field.
 */
package com.lanreza.ui.view.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendsItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddFriendsItemView target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with the quoted field description.
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mAvatar'");
    target.mAvatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.showingCheckbox, "field 'showingCheckBox' and method 'onCheckedChanged'");
    target.showingCheckBox = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
    new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mAlphabetic'");
    target.mAlphabetic = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  public static void reset(AddFriendsItemView target) {
    target.mAvatar = null;
    target.showingCheckBox = null;
    target.mAlphabetic = null;
    target.mName = null;
    target.mDivider = null;
  }
}
