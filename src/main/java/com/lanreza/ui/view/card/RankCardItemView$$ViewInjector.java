/*
 * Binds RankCardItemView's pull-to-refresh ranking list, close and share buttons and title bar by
 * id, and nulls those four fields in reset. Every lookup is required, and the close button uses
 * the platform id android.R.id.closeButton.
 */
package com.lanreza.ui.view.card;

import android.view.View;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class RankCardItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.card.RankCardItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_friend_rank, "field 'mRankList'");
    target.mRankList = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, android.R.id.closeButton, "field 'closeButton'");
    target.closeButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.share_ranking, "field 'shareButton'");
    target.shareButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.rank_title_bar, "field 'rank_title'");
    target.rank_title = (android.widget.RelativeLayout) view;
  }

  public static void reset(com.lanreza.ui.view.card.RankCardItemView target) {
    target.mRankList = null;
    target.closeButton = null;
    target.shareButton = null;
    target.rank_title = null;
  }
}
