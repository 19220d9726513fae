/*
 * Drawer panel whose children report clicks to an injected presenter by their index. Its first
 * child shows the user's name, symbol and cover, loaded through Picasso. The view registers with
 * the presenter once inflated and leaves it when detached. It keeps the name and cover so the
 * symbol alone can be swapped later.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanreza.ui.screen.NavigationDrawerContentScreen;
import com.lanreza.ui.view.item.DrawerUserScreenView;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * Content of the navigation drawer: the user header (child 0), then one row per drawer item;
 * a click on child i is drawer item i.
 */
public class NavigationDrawerContentView extends LinearLayout {
    @Inject NavigationDrawerContentScreen.Presenter mPresenter;
    @Inject Picasso mPicasso;

    private String mUserName;
    private String mAvatarCoverUrl;

    public NavigationDrawerContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fields are injected from the Mortar scope of the context before any child or presenter
        // call uses them.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onDrawerItemClicked(position);
                }
            });
        }
        // This comes after the listeners are set, so the view is fully wired before the presenter
        // holds it.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    public void setDrawerProfile(String userName, int symbolHeadResId, String avatarCoverUrl) {
        // These are kept so updateDrawerUserIcon can rebind with a new symbol.
        mUserName = userName;
        mAvatarCoverUrl = avatarCoverUrl;
        ((DrawerUserScreenView) getChildAt(0)).bindTo(mPicasso,
                new DrawerUserScreenView.DrawerUserScreen(userName, symbolHeadResId, avatarCoverUrl));
    }

    /**
     * Shows another symbol in the header, keeping the name and cover.
     */
    public void updateDrawerUserIcon(int symbolRes) {
        // Before any setDrawerProfile call, the name and cover are still null and are passed on as
        // such.
        setDrawerProfile(mUserName, symbolRes, mAvatarCoverUrl);
    }
}
