/*
 * Binds five views of an inflated item layout to ShareCardItemView's package-private fields,
 * looking each one up by its id. ButterKnife.inject, called from onFinishInflate, runs inject;
 * reset clears the same fields again.
 */
package com.lanreza.ui.view.card;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class ShareCardItemView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final ShareCardItemView target, Object source)
  {
    View view;
    // The close button uses the platform id android.R.id.closeButton. The other four views use ids
    // of the app.
    view = finder.findRequiredView(source, android.R.id.closeButton, "field 'closeButton'");
    target.closeButton = (ImageButton)view;
    view = finder.findRequiredView(source, R.id.share_title_bar, "field 'share_title'");
    target.share_title = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.share_card, "field 'mShareCardLayout'");
    target.mShareCardLayout = (RelativeLayout)view;
    view = finder.findRequiredView(source, R.id.share_social, "field 'mShareSocialBtn'");
    target.mShareSocialBtn = (Button)view;
    view = finder.findRequiredView(source, R.id.image_share, "field 'shareImage'");
    target.shareImage = (ImageView)view;
  }

  /**
   * Sets all five bound fields back to null.
   */
  public static void reset(ShareCardItemView target)
  {
    target.closeButton = null;
    target.share_title = null;
    target.mShareCardLayout = null;
    target.mShareSocialBtn = null;
    target.shareImage = null;
  }
}
