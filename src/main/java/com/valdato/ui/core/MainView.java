/*
 * Root ViewGroup of the main activity that both hosts and draws the main Flow's screens. It
 * attaches itself to Main.Presenter once its XML children are inflated and detaches when it leaves
 * the window.
 */
package com.valdato.ui.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.valdato.ui.flow.FlowPresenter;
import com.valdato.ui.flow.FlowPresenterView;

import javax.inject.Inject;

import mortar.Blueprint;

/**
 * Root view of the main activity; it shows the screens of the main Flow.
 */
public class MainView extends FlowPresenterView<Blueprint> {
    @Inject Main.Presenter presenter;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // takeView on inflate and dropView on detach pair up, so the presenter stops using this
        // view once it is off screen.
        presenter.dropView(this);
    }

    @Override
    protected ViewGroup getContainer() {
        // Screens are added directly into this view, so it serves as its own container.
        return this;
    }

    @Override
    protected FlowPresenter<? extends Blueprint, ?> getPresenter() {
        return presenter;
    }
}
