/*
 * Shows and edits the user's notification, e-mail, network, privacy and power preferences. The
 * constructor injects dependencies through Mortar. onFinishInflate binds the child views, hands
 * the view to the presenter and runs initViews. initViews copies stored preferences into working
 * flags, sets each widget from them and attaches listeners that keep flags, text styles and
 * enabled states in step. Nothing is saved while widgets are toggled: Done writes the wifi choice
 * and any changed user preferences and then returns through the presenter, while Cancel returns
 * without saving.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.service.BatchSensor;
import com.lanreza.service.SensorHub;
import com.lanreza.ui.screen.NemoSettingScreen;
import com.valdato.data.UserManager;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.service.BatteryLevel;
import com.valdato.service.PowerSaving;
import com.valdato.service.SettingDisableOn;
import com.valdato.service.SettingDisableRatio;
import com.valdato.service.UserPreference;
import com.valdato.service.WifiOnly;
import com.valdato.ui.misc.BetterViewAnimator;

import java.util.Locale;

import javax.inject.Inject;

import mortar.Mortar;

public class NemoSettingView extends BetterViewAnimator {

    private static String POWER_DISABLE_THRESHOLD = "power_disable_threshold";

    /**
     * Presenter for this screen. It receives the view in takeView and is called by the Done and
     * Cancel handlers.
     */
    @Inject
    NemoSettingScreen.Presenter mPresenter;

    @InjectView(R.id.layout_power_saving)
    LinearLayout mPowerSavingLayout;

    @InjectView(R.id.layout_privacy_setting)
    LinearLayout mPrivacyLayout;

    @InjectView(R.id.notificaion_switch)
    Switch mNotificationSwitch;

    @InjectView(R.id.notificaion_switch_sound)
    Switch mNotificationSwitchSound;

    @InjectView(R.id.notificaion_switch_vibrate)
    Switch mNotificationSwitchVibrate;

    @InjectView(R.id.email_switch_btn)
    Switch mEmailSwitch;

    @InjectView(R.id.setting_wifi_button)
    RadioButton mWifiButton;

    @InjectView(R.id.setting_mobile_button)
    RadioButton mMobileButton;

    @InjectView(R.id.setting_normal_button)
    RadioButton mNormalButton;

    @InjectView(R.id.setting_power_saving_button)
    RadioButton mPowerSavingButton;

    @InjectView(R.id.setting_switch_disable)
    Switch mDisableSwitch;

    @InjectView(R.id.setting_disable_bar)
    SeekBar mDisableBar;

    @InjectView(R.id.text_disable_ratio)
    TextView mDisableRatioText;

    @InjectView(R.id.widget_done_button)
    TextView mDoneSettingText;

    @InjectView(R.id.widget_cancel_button)
    TextView mCancelSettingText;

    @InjectView(R.id.setting_switch_privacy)
    Switch mPrivacySwitch;

    /**
     * Stored network choice: true checks the wifi button and false checks the mobile button. Done
     * saves the wifi button's state back into it.
     */
    @Inject
    @WifiOnly
    BooleanLocalSetting mWifiOnlySetting;

    @Inject
    @PowerSaving
    BooleanLocalSetting mPowerSavingSetting;

    @Inject
    @SettingDisableOn
    BooleanLocalSetting mSettingDisableOn;

    @Inject
    @SettingDisableRatio
    IntLocalSetting mSettingDisableRatio;

    @Inject
    @SensorHub
    BooleanLocalSetting mSensorHubSetting;

    @Inject
    @BatchSensor
    BooleanLocalSetting mBatchSensorSetting;

    @Inject
    @BatteryLevel
    IntLocalSetting mBatteryLevel;

    @Inject
    UserManager mUserManager;

    /**
     * Holds the user preferences as a serialized DocDataUserPreference. It is read in initViews,
     * then read again and rewritten by Done.
     */
    @Inject
    @UserPreference
    GsonLocalSetting mUserGsonSetting;

    @Inject
    BDILogs mBDILogs;

    /**
     * Working copies of the preferences being edited. Listeners update them as widgets change, and
     * only the Done handler compares them with storage and saves them.
     */
    private boolean isNotification;
    private boolean isNotificationSound;
    private boolean isNotificationVibrate;
    private boolean isEmail;
    private boolean isShareFriends;

    public NemoSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Mortar fills the @Inject fields from the scope tied to this context. This runs in the
        // constructor so that mPresenter and the settings exist before onFinishInflate uses them.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be bound before initViews, which reads every widget field.
        ButterKnife.inject(this);
        mPresenter.takeView(this);

        initViews();
    }

    // Init the view elements
    public void initViews() {
        // Notification is stored as one code: 0 or below means off, 1 means on without sound or
        // vibrate, 2 adds sound, 3 adds vibrate and 4 adds both. A positive code outside 1 to 4
        // turns notifications on with neither option, and Done then re-encodes it as 1 and saves
        // it.
        DocDataUserPreference userPrefs = mUserGsonSetting.get(DocDataUserPreference.class);
        int notification = userPrefs.notification;
        isEmail = userPrefs.isEmail;
        isShareFriends = userPrefs.isShareFriends;

        if (notification > 0) {
            isNotification = true;
            switch (notification) {
                case 1:
                    break;
                case 2:
                    isNotificationSound = true;
                    break;
                case 3:
                    isNotificationVibrate = true;
                    break;
                case 4:
                    isNotificationSound = true;
                    isNotificationVibrate = true;
                    break;
            }
        }
        // set up the notification switch alert
        mNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                isNotification = value;
                if (!isNotification) {
                    mNotificationSwitch
                            .setSwitchTextAppearance(getContext(), R.style.SwitchTextStyleOff);
                    isNotificationSound = false;
                    isNotificationVibrate = false;
                    mNotificationSwitchSound.setChecked(isNotificationSound);
                    mNotificationSwitchVibrate.setChecked(isNotificationVibrate);
                    mNotificationSwitchSound.setEnabled(false);
                    mNotificationSwitchVibrate.setEnabled(false);
                } else {
                    mNotificationSwitch
                            .setSwitchTextAppearance(getContext(), R.style.SwitchTextStyleOn);
                    mNotificationSwitchSound.setEnabled(true);
                    mNotificationSwitchVibrate.setEnabled(true);
                }
            }
        });

        mNotificationSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Notification", null);
            }
        });

        // set up the Sound Switch
        mNotificationSwitchSound
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                        // Keeps the sound flag and the switch's on/off text style in step with the
                        // switch.
                        isNotificationSound = value;
                        if (isNotificationSound) {
                            mNotificationSwitchSound.setSwitchTextAppearance(getContext(),
                                    R.style.SwitchTextStyleOn);
                        } else {
                            mNotificationSwitchSound.setSwitchTextAppearance(getContext(),
                                    R.style.SwitchTextStyleOff);
                        }
                    }
                });

        mNotificationSwitchSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Sound", null);
            }
        });


        // set up the Vibrate Switch
        mNotificationSwitchVibrate
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                        isNotificationVibrate = value;
                        if (isNotificationVibrate) {
                            mNotificationSwitchVibrate.setSwitchTextAppearance(getContext(),
                                    R.style.SwitchTextStyleOn);
                        } else {
                            mNotificationSwitchVibrate.setSwitchTextAppearance(getContext(),
                                    R.style.SwitchTextStyleOff);
                        }
                    }
                });

        mNotificationSwitchVibrate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Vibrate", null);
            }
        });

        // set initial checked position for switches
        mNotificationSwitch.setChecked(isNotification);
        mNotificationSwitchSound.setChecked(isNotificationSound);
        mNotificationSwitchVibrate.setChecked(isNotificationVibrate);

        // setChecked notifies listeners only when the state changes. If the main switch was
        // already unchecked, its listener never ran, so the options are disabled directly here.
        if (!isNotification) {
            mNotificationSwitchSound.setEnabled(false);
            mNotificationSwitchVibrate.setEnabled(false);
        }

        // set up EMail switch alert
        mEmailSwitch.setChecked(isEmail);
        mEmailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "EMail", null);
                isEmail = value;
            }
        });

        // Wifi setting
        mWifiButton.setChecked(mWifiOnlySetting.get());
        mMobileButton.setChecked(!mWifiOnlySetting.get());
        mWifiButton.setOnCheckedChangeListener(mCheckListener);
        mWifiButton.setOnClickListener(mBDISwitchListener);
        mMobileButton.setOnCheckedChangeListener(mCheckListener);
        mMobileButton.setOnClickListener(mBDISwitchListener);

        // Power setting
        if (mSensorHubSetting.isTrue() || mBatchSensorSetting.isTrue()) {
        }
        // The power-saving section is hidden here, and the Done handler writes power-saving
        // settings only while this layout is visible.
        mPowerSavingLayout.setVisibility(View.GONE);

        // Privacy settings
        if (mUserManager.isInSingleMode()) {
            mPrivacyLayout.setVisibility(View.GONE);
        } else {
            mPrivacySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                    isShareFriends = value;
                    if (isShareFriends) {
                        mPrivacySwitch.setSwitchTextAppearance(getContext(),
                                R.style.SwitchTextStyleOn);
                    } else {
                        mPrivacySwitch.setSwitchTextAppearance(getContext(),
                                R.style.SwitchTextStyleOff);
                    }
                }
            });
            // Checked after the listener is attached, so the text style matches the stored value
            // whenever this changes the switch state.
            mPrivacySwitch.setChecked(isShareFriends);

            mPrivacySwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Privacy", null);
                }
            });
        }

        // set up the done setting button
        mDoneSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Done", null);
                // updateSetting tells the presenter whether the user preferences were rewritten;
                // the wifi and power settings saved below do not affect it.
                boolean updateSetting = false;

                // Set wifi only setting
                mWifiOnlySetting.set(mWifiButton.isChecked());

                if (mSensorHubSetting.isFalse()
                        && mPowerSavingLayout.getVisibility() == View.VISIBLE) {
                    // Set power saving settings
                    mPowerSavingSetting.set(mPowerSavingButton.isChecked());
                    mSettingDisableOn.set(mDisableSwitch.isChecked());
                    // The ratio is saved only while the disable switch is on, so turning the
                    // switch off keeps the last saved ratio.
                    if (mDisableSwitch.isChecked()) {
                        mSettingDisableRatio.set(mDisableBar.getProgress());
                    }
                }
                // Called on every Done, whether or not any power setting changed.
                mPresenter.invalidatePowerSaver();

                // set Notification info
                DocDataUserPreference prefs = mUserGsonSetting.get(DocDataUserPreference.class);

                // Encodes the flags back into the stored code. For example, main on, sound on and
                // vibrate off gives 2, while main off gives 0 whatever the option flags hold.
                int newNotification = 0;
                if (isNotification) {
                    if (!isNotificationSound && !isNotificationVibrate) {
                        newNotification = 1;
                    } else if (isNotificationSound && !isNotificationVibrate) {
                        newNotification = 2;
                    } else if (!isNotificationSound && isNotificationVibrate) {
                        newNotification = 3;
                    } else if (isNotificationSound && isNotificationVibrate) {
                        newNotification = 4;
                    }
                }

                // The preferences are re-read from storage and written only if something differs.
                // For example, stored code 4 and new code 2, with e-mail and sharing unchanged,
                // rewrites the object, sends the notification event and returns with true.
                if (newNotification != prefs.notification || isEmail != prefs.isEmail
                        || isShareFriends != prefs.isShareFriends) {

                    // Only changed fields send their events. isEmail is copied without a check,
                    // since assigning an equal value changes nothing.
                    if (newNotification != prefs.notification) {
                        prefs.notification = newNotification;
                        prefs.setBDINotification(mBDILogs);
                    }
                    prefs.isEmail = isEmail;
                    if (isShareFriends != prefs.isShareFriends) {
                        prefs.isShareFriends = isShareFriends;
                        prefs.setBDIIsShareFriend(mBDILogs);
                        // A sharing change also updates the profile through the presenter, built
                        // from the new flag and the stored symbolType.
                        User.InternalProfile profile = new User.InternalProfile(isShareFriends,
                                prefs.symbolType);
                        mPresenter.updateProfile(profile);
                    }
                    mUserGsonSetting.setGsonString(prefs);
                    updateSetting = true;
                }
                // Reached in every case, reporting whether the user preferences were saved.
                mPresenter.goBack(updateSetting);
            }
        });

        // set up the cancel setting button
        mCancelSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Cancel", null);
                // Cancel leaves every stored setting untouched and reports no update.
                mPresenter.goBack(false);
            }
        });

        // use ON/OFF texts for the switches outside Chinese locales
        Locale locale = getResources().getConfiguration().locale;
        // Languages whose code begins with zh keep the switches' existing texts; every other
        // locale gets fixed ON/OFF labels.
        if (!locale.getLanguage().startsWith("zh")) {
            mNotificationSwitch.setTextOn("ON");
            mNotificationSwitch.setTextOff("OFF");
            mNotificationSwitchSound.setTextOn("ON");
            mNotificationSwitchSound.setTextOff("OFF");
            mEmailSwitch.setTextOn("ON");
            mEmailSwitch.setTextOff("OFF");
            mNotificationSwitchVibrate.setTextOn("ON");
            mNotificationSwitchVibrate.setTextOff("OFF");
            mDisableSwitch.setTextOn("ON");
            mDisableSwitch.setTextOff("OFF");
            mPrivacySwitch.setTextOn("ON");
            mPrivacySwitch.setTextOff("OFF");
        }
    }

    /**
     * Shared click listener that logs a label chosen by the clicked view's id. In this view it is
     * attached to the wifi and mobile buttons, and an id with no case logs nothing.
     */
    private OnClickListener mBDISwitchListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_wifi_button:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Wifi", null);
                    break;
                case R.id.setting_mobile_button:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Mobile", null);
                    break;
                case R.id.setting_switch_disable:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Disable", null);
                    break;
                case R.id.setting_normal_button:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "Normal", null);
                    break;
                case R.id.setting_power_saving_button:
                    mBDILogs.sendActionEventLog("Click", "BDI_FunFit_NemoSettingScreen", "PowerSaving", null);
                    break;
            }
        }
    };

    /**
     * Makes each pair of buttons mutually exclusive when one becomes checked, and enables the
     * ratio bar only while the disable switch is checked. Unchecking a partner never checks the
     * other one. That call re-enters this listener with isCheck false, which does nothing for the
     * paired ids, so it does not loop.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            if (isCheck) {
                switch (compoundButton.getId()) {
                    case R.id.setting_wifi_button:
                        mMobileButton.setChecked(false);
                        break;
                    case R.id.setting_mobile_button:
                        mWifiButton.setChecked(false);
                        break;
                    case R.id.setting_normal_button:
                        mPowerSavingButton.setChecked(false);
                        break;
                    case R.id.setting_power_saving_button:
                        mNormalButton.setChecked(false);
                        break;
                    case R.id.setting_switch_disable:
                        mDisableBar.setEnabled(true);
                        break;
                }
            } else {
                switch (compoundButton.getId()) {
                    case R.id.setting_switch_disable:
                        mDisableBar.setEnabled(false);
                        break;
                }
            }
        }
    };

}
