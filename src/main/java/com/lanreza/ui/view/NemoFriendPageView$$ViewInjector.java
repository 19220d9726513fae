/*
 * Butter Knife binding for NemoFriendPageView. inject first runs the NemoPageView binding for the
 * inherited views. It then finds each required view in source, casts it to its field type and
 * stores it, grouping the name, rank and order views into three-element arrays. reset mirrors
 * this: it clears the parent's fields first, then every field set here.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class NemoFriendPageView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NemoFriendPageView target, Object source) {
    NemoPageView$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_today_step, "field 'mStepText'");
    target.mStepText = (TextView) view;
    view = finder.findRequiredView(source, R.id.friend_image, "field 'mFriendHead'");
    target.mFriendHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.friend_mode, "field 'mFriendBody'");
    target.mFriendBody = (ImageView) view;
    // arrayOf keeps argument order, so index 0 holds the view with suffix 1, and so on.
    // NemoFriendPageView depends on nameText, rankText and orderText lining up by index, so that
    // each index is one leaderboard row.
    target.nameText = ButterKnife.Finder.arrayOf((ScrollingTextView) finder.findRequiredView(source, R.id.text_name1, "nameText"), (ScrollingTextView) finder.findRequiredView(source, R.id.text_name2, "nameText"), (ScrollingTextView) finder.findRequiredView(source, R.id.text_name3, "nameText"));
    target.rankText = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.text_th1, "rankText"), (TextView) finder.findRequiredView(source, R.id.text_th2, "rankText"), (TextView) finder.findRequiredView(source, R.id.text_th3, "rankText"));
    target.orderText = ButterKnife.Finder.arrayOf((TextView) finder.findRequiredView(source, R.id.text_order1, "orderText"), (TextView) finder.findRequiredView(source, R.id.text_order2, "orderText"), (TextView) finder.findRequiredView(source, R.id.text_order3, "orderText"));
  }

  public static void reset(NemoFriendPageView target) {
    NemoPageView$$ViewInjector.reset(target);
    target.status = null;
    target.mStepText = null;
    target.mFriendHead = null;
    target.mFriendBody = null;
    target.nameText = null;
    target.rankText = null;
    target.orderText = null;
  }
}
