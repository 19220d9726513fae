/*
 * Binds the child views of an inflated NemoSettingView layout to its view fields, and later clears
 * them. inject finds each resource id through the given finder and casts the result to the field's
 * widget type. reset sets the same fields back to null, so the view no longer holds those
 * children.
 */
package com.lanreza.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aiqidi.nemo.R;

public class NemoSettingView$$ViewInjector {
    /**
     * source is the object the finder searches; when NemoSettingView calls
     * ButterKnife.inject(this), that object is the view itself.
     */
    public static void inject(ButterKnife.Finder finder, final com.lanreza.ui.view.NemoSettingView target, Object source) {
        View view;
        // findRequiredView fails with a message built from the quoted field description when the
        // id is absent. A removed or renamed layout id therefore stops injection at the first
        // missing view instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.layout_power_saving, "field 'mPowerSavingLayout'");
        // Each cast throws ClassCastException if the layout declares a different widget class for
        // the id than the field's type.
        target.mPowerSavingLayout = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.notificaion_switch, "field 'mNotificationSwitch'");
        target.mNotificationSwitch = (Switch)view;
        view = finder.findRequiredView(source, R.id.notificaion_switch_sound, "field 'mNotificationSwitchSound'");
        target.mNotificationSwitchSound = (Switch)view;
        view = finder.findRequiredView(source, R.id.notificaion_switch_vibrate, "field 'mNotificationSwitchVibrate'");
        target.mNotificationSwitchVibrate = (Switch)view;
        view = finder.findRequiredView(source, R.id.email_switch_btn, "field 'mEmailSwitch'");
        target.mEmailSwitch = (Switch)view;
        view = finder.findRequiredView(source, R.id.setting_wifi_button, "field 'mWifiButton'");
        target.mWifiButton = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.setting_mobile_button, "field 'mMobileButton'");
        target.mMobileButton = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.setting_normal_button, "field 'mNormalButton'");
        target.mNormalButton = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.setting_power_saving_button, "field 'mPowerSavingButton'");
        target.mPowerSavingButton = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.setting_switch_disable, "field 'mDisableSwitch'");
        target.mDisableSwitch = (Switch)view;
        view = finder.findRequiredView(source, R.id.setting_disable_bar, "field 'mDisableBar'");
        target.mDisableBar = (SeekBar)view;
        view = finder.findRequiredView(source, R.id.text_disable_ratio, "field 'mDisableRatioText'");
        target.mDisableRatioText = (TextView)view;
        view = finder.findRequiredView(source, R.id.widget_done_button, "field 'mDoneSettingText'");
        target.mDoneSettingText = (TextView)view;
        view = finder.findRequiredView(source, R.id.widget_cancel_button, "field 'mCancelSettingText'");
        target.mCancelSettingText = (TextView)view;
        view = finder.findRequiredView(source, R.id.setting_switch_privacy, "field 'mPrivacySwitch'");
        target.mPrivacySwitch = (Switch)view;
        view = finder.findRequiredView(source, R.id.layout_privacy_setting, "field 'mPrivacyLayout'");
        target.mPrivacyLayout = (LinearLayout)view;
    }

    /**
     * Clears the same sixteen fields that inject sets, so a field added to one method must be
     * added to the other.
     */
    public static void reset(com.lanreza.ui.view.NemoSettingView target) {
        target.mPowerSavingLayout = null;
        target.mNotificationSwitch = null;
        target.mNotificationSwitchSound = null;
        target.mNotificationSwitchVibrate = null;
        target.mEmailSwitch = null;
        target.mWifiButton = null;
        target.mMobileButton = null;
        target.mNormalButton = null;
        target.mPowerSavingButton = null;
        target.mDisableSwitch = null;
        target.mDisableBar = null;
        target.mDisableRatioText = null;
        target.mDoneSettingText = null;
        target.mCancelSettingText = null;
        target.mPrivacySwitch = null;
        target.mPrivacyLayout = null;
    }
}
