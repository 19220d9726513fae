/*
 * Binds each child view of the full activity card by resource id onto the view's package-private
 * fields, and routes the close button's click to its close handler. reset nulls the same eleven
 * fields. Every lookup uses findRequiredView, so a layout without one of these ids fails during
 * inject rather than leaving a field null.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;
import com.devadvance.circularseekbar.CircularSeekBar;

public class ActiveFullCardItemView$$ViewInjector {
  /**
   * Must run after the card's children exist. The quoted string names the field and method and
   * serves only as the text of the failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.ActiveFullCardItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_actionbar, "field 'fullCardActionBar'");
    target.fullCardActionBar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.menuButton, "field 'menuButton'");
    target.menuButton = (ImageButton) view;
    // The close button is looked up once and used for both the field and the click listener.
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0          ) {
          // The listener holds the final target and passes the clicked view through unchanged.
          target.onClickCloseButton(p0);        }
      });
    view = finder.findRequiredView(source, R.id.text_value, "field 'valueText'");
    target.valueText = (TextView) view;
    view = finder.findRequiredView(source, R.id.seekbar_progress, "field 'progressSeekBar'");
    target.progressSeekBar = (CircularSeekBar) view;
    view = finder.findRequiredView(source, R.id.text_unit, "field 'unitText'");
    target.unitText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_date, "field 'dateText'");
    target.dateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_unit_pre, "field 'unitTextPre'");
    target.unitTextPre = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_percent, "field 'percentText'");
    target.percentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_target, "field 'targetText'");
    target.targetText = (TextView) view;
  }

  /**
   * Drops every reference that inject set; only the fields are cleared, and the close button keeps
   * its click listener.
   */
  public static void reset(com.lanreza.ui.view.card.ActiveFullCardItemView target) {
    target.fullCardActionBar = null;
    target.menuButton = null;
    target.closeButton = null;
    target.valueText = null;
    target.progressSeekBar = null;
    target.unitText = null;
    target.titleText = null;
    target.dateText = null;
    target.unitTextPre = null;
    target.percentText = null;
    target.targetText = null;
  }
}
