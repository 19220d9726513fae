/*
 * Binds five views of an inflated border layout to ShareCardBorderView's package-private fields,
 * looking each one up by its id. ButterKnife.inject, called from onFinishInflate, runs inject;
 * reset clears the same fields again.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class ShareCardBorderView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final ShareCardBorderView target, Object source)
  {
    View view;
    // findRequiredView fails when no view has this id, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.borderBackground, "field 'borderViewBackground'");
    target.borderViewBackground = view;
    view = finder.findRequiredView(source, R.id.borderTop, "field 'borderTopView'");
    target.borderTopView = (ImageView)view;
    view = finder.findRequiredView(source, R.id.borderLeft, "field 'borderLeftView'");
    target.borderLeftView = (ImageView)view;
    view = finder.findRequiredView(source, R.id.borderRight, "field 'borderRightView'");
    target.borderRightView = (ImageView)view;
    // The progress bar uses the platform id android.R.id.progress, not an id of the app.
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar)view;
  }

  /**
   * Sets all five bound fields back to null.
   */
  public static void reset(ShareCardBorderView target)
  {
    target.borderViewBackground = null;
    target.borderTopView = null;
    target.borderLeftView = null;
    target.borderRightView = null;
    target.mProgressBar = null;
  }
}
