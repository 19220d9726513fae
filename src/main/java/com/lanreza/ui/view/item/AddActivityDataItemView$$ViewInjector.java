/*
 * Binds the checkbox, name and icon of an AddActivityDataItemView and routes the checkbox's
 * checked-change events to the view's onCheckedChanged; reset clears the fields.
 */
package com.lanreza.ui.view.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class AddActivityDataItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddActivityDataItemView target, Object source) {
    View view;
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
    // All three views are required, so a layout missing any of these ids fails here.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.icon, "field 'mModeImage'");
    target.mModeImage = (CircleImageView) view;
  }

  public static void reset(AddActivityDataItemView target) {
    target.showingCheckBox = null;
    target.mName = null;
    target.mModeImage = null;
  }
}
