/*
 * Binds one friend row's views to RankCardFriendItemView's fields by id: rank, ordinal text,
 * circular avatar, animal symbol, name, steps and background. The reset method nulls all seven.
 * Two text views and both icons use the platform's android.R ids instead of app ids, so the row
 * layout must declare those exact ids. Each lookup is required and fails if its id is absent.
 */
package com.lanreza.ui.view.card;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class RankCardFriendItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.RankCardFriendItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank, "field 'mRank'");
    target.mRank = (android.widget.TextView) view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mOrder'");
    target.mOrder = (android.widget.TextView) view;
    view = finder.findRequiredView(source, android.R.id.icon1, "field 'mAvatar'");
    target.mAvatar = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, android.R.id.icon2, "field 'mAnimalSymbol'");
    target.mAnimalSymbol = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.friend_name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.friend_steps, "field 'mSteps'");
    target.mSteps = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_background, "field 'mBack'");
    target.mBack = (android.widget.ImageView) view;
  }

  public static void reset(com.lanreza.ui.view.card.RankCardFriendItemView target) {
    target.mRank = null;
    target.mOrder = null;
    target.mAvatar = null;
    target.mAnimalSymbol = null;
    target.mName = null;
    target.mSteps = null;
    target.mBack = null;
  }
}
