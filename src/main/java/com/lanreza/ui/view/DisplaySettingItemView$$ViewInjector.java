/*
 * Binds the five child views of a DisplaySettingItemView to its fields by resource id and wires
 * the two image buttons' clicks to the view's handler methods, while reset nulls every field that
 * inject set. Each lookup goes through findRequiredView, so a layout lacking any of these ids
 * makes inject throw instead of leaving a field null.
 */
package com.lanreza.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class DisplaySettingItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.DisplaySettingItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'mModeImage'");
    target.mModeImage = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.item_set_target, "field 'mSetTargetImageButton' and method 'onSetTargetBtnClicked'");
    target.mSetTargetImageButton = (android.widget.ImageView) view;
    // The listener captures the final target, so every click calls onSetTargetBtnClicked on this
    // same row view; the clicked view argument is ignored.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetTargetBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.item_delete, "field 'mDeleteImageButton' and method 'onDeleteBtnClicked'");
    target.mDeleteImageButton = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDeleteBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.item_title, "field 'mTitleText'");
    target.mTitleText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.item_target, "field 'mTargetText'");
    target.mTargetText = (android.widget.TextView) view;
  }
  /**
   * Only undoes the field assignments; the click listeners attached in inject stay on the button
   * views.
   */
  public static void reset(com.lanreza.ui.view.DisplaySettingItemView target) {
    target.mModeImage = null;
    target.mSetTargetImageButton = null;
    target.mDeleteImageButton = null;
    target.mTitleText = null;
    target.mTargetText = null;
  }
}
