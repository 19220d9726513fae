package com.valdato.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valdato.ui.screen.TourScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * View of the tour screen; the presenter decides on load whether the tour is complete.
 */
public class TourView extends FrameLayout {
    @Inject TourScreen.Presenter mPresenter;

    public TourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injecting in the constructor fills mPresenter before onFinishInflate uses it; the
        // context has to carry a Mortar scope.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with takeView so the presenter does not keep this view once it is detached.
        mPresenter.dropView(this);
    }

    /**
     * Ends the tour and goes on to the main activity.
     */
    public void completeTour() {
        mPresenter.gotoMainScreen();
    }
}
