/*
 * Screen view for editing the grid display settings through a NemoDisplaySettingListView, with
 * results handed to the injected presenter. The constructor injects the presenter from the context
 * through Mortar. onFinishInflate then binds views, registers this view with the presenter and
 * gives the list the same presenter. Done saves and logs the list's current values, then replaces
 * the screen with the main screen. Add saves the values and then pushes the add-widget screen.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.ui.screen.AddWidgetsScreen;
import com.lanreza.ui.screen.NemoDisplaySettingScreen;
import com.lanreza.ui.screen.NemoMainScreen;
import com.lanreza.ui.view.data.DisplaySetting;
import com.valdato.ui.misc.BetterViewAnimator;

import javax.inject.Inject;

import mortar.Mortar;

public class NemoDisplaySettingView extends BetterViewAnimator {

    @Inject NemoDisplaySettingScreen.Presenter mPresenter;

    @InjectView(R.id.list_displaysetting) NemoDisplaySettingListView listView;

    public NemoDisplaySettingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This must happen in the constructor, because onFinishInflate dereferences mPresenter.
        Mortar.inject(context, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        mPresenter.takeView(this);

        listView.setPresenter(mPresenter);
    }

    @OnClick(R.id.widget_done_button) public void onDoneClick(final View view) {
        mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen", "Done", null);

        // getValues is read twice, so the saved preference and the logged preference are two
        // separate objects built from the same list state.
        mPresenter.updateGridSetting(new DocDataDisplayPreference(getValues()));
        mPresenter.sendBDILog(new DocDataDisplayPreference(getValues()));

        mPresenter.replaceTo(new NemoMainScreen());
    }

    @OnClick(R.id.to_add_widget) public void onAddClick(final View view) {
        mPresenter.getBDILogs().sendActionEventLog("Click", "BDI_FunFit_NemoDisplaySettingScreen", "AddWidget", null);

        // The values are saved before navigating, so edits made here survive the trip to the
        // add-widget screen.
        mPresenter.updateGridSetting(new DocDataDisplayPreference(getValues()));

        mPresenter.goTo(new AddWidgetsScreen());
    }

    public void setValues(final DisplaySetting[] data) {
        listView.setValues(data);
    }
    private DisplaySetting[] getValues() {
        return listView.getValues();
    }
}
