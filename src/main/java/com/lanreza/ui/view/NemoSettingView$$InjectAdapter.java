/*
 * Fills the @Inject fields of a NemoSettingView from the object graph. attach looks up one binding
 * per field by key. getDependencies reports those bindings so the graph can link and check them.
 * injectMembers reads each binding into the matching field, then passes the same object to the
 * BetterViewAnimator members binding. attach must run before the other two methods, because every
 * binding field is null until then.
 */
package com.lanreza.ui.view;

import com.lanreza.bdilogger.BDILogs;
import com.lanreza.ui.screen.NemoSettingScreen;
import com.valdato.data.UserManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.IntLocalSetting;
import com.valdato.ui.misc.BetterViewAnimator;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<NemoSettingView>} implementation which satisfies Dagger's requirements for
 * obtaining and injecting dependencies for NemoSettingView instances.
 */
public final class NemoSettingView$$InjectAdapter extends Binding<NemoSettingView> {

    /**
     * Each field holds the binding for the NemoSettingView field of the same name. Several share a
     * type, so only the qualifier in the key requested in attach tells them apart.
     */
    private Binding<NemoSettingScreen.Presenter> mPresenter;
    private Binding<BooleanLocalSetting> mWifiOnlySetting;
    private Binding<BooleanLocalSetting> mPowerSavingSetting;
    private Binding<BooleanLocalSetting> mSettingDisableOn;
    private Binding<IntLocalSetting> mSettingDisableRatio;
    private Binding<BooleanLocalSetting> mSensorHubSetting;
    private Binding<BooleanLocalSetting> mBatchSensorSetting;
    private Binding<IntLocalSetting> mBatteryLevel;
    private Binding<UserManager> mUserManager;
    private Binding<GsonLocalSetting> mUserGsonSetting;
    private Binding<BDILogs> mBDILogs;
    /**
     * Members-injection binding for the BetterViewAnimator superclass, so that fields declared
     * there are filled as well.
     */
    private Binding<BetterViewAnimator> supertype;

    public NemoSettingView$$InjectAdapter() {
        // The null provide key with a members key makes this binding able only to inject an
        // existing instance, not to construct one. false marks it as not a singleton, and
        // NemoSettingView.class is recorded as the type that requires it.
        super(null, "members/com.lanreza.ui.view.NemoSettingView", false, NemoSettingView.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mPresenter = (Binding<NemoSettingScreen.Presenter>) linker.requestBinding("com.lanreza.ui.screen.NemoSettingScreen$Presenter", NemoSettingView.class, getClass().getClassLoader());
        // A qualified key joins the qualifier annotation and the type. This one selects the
        // BooleanLocalSetting marked @WifiOnly, and the following lines pick other
        // BooleanLocalSetting and IntLocalSetting instances by their own qualifiers.
        mWifiOnlySetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.service.WifiOnly()/com.valdato.data.prefs.BooleanLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mPowerSavingSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.service.PowerSaving()/com.valdato.data.prefs.BooleanLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mSettingDisableOn = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.valdato.service.SettingDisableOn()/com.valdato.data.prefs.BooleanLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mSettingDisableRatio = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.SettingDisableRatio()/com.valdato.data.prefs.IntLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mSensorHubSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.SensorHub()/com.valdato.data.prefs.BooleanLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mBatchSensorSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@com.lanreza.service.BatchSensor()/com.valdato.data.prefs.BooleanLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mBatteryLevel = (Binding<IntLocalSetting>) linker.requestBinding("@com.valdato.service.BatteryLevel()/com.valdato.data.prefs.IntLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mUserManager = (Binding<UserManager>) linker.requestBinding("com.valdato.data.UserManager", NemoSettingView.class, getClass().getClassLoader());
        mUserGsonSetting = (Binding<GsonLocalSetting>) linker.requestBinding("@com.valdato.service.UserPreference()/com.valdato.data.prefs.GsonLocalSetting", NemoSettingView.class, getClass().getClassLoader());
        mBDILogs = (Binding<BDILogs>) linker.requestBinding("com.lanreza.bdilogger.BDILogs", NemoSettingView.class, getClass().getClassLoader());
        // The members/ prefix asks for the superclass's field-injection binding rather than a
        // provider of a new BetterViewAnimator. The false flag lets that superclass have no
        // injectable fields of its own.
        supertype = (Binding<BetterViewAnimator>) linker.requestBinding("members/com.valdato.ui.misc.BetterViewAnimator", NemoSettingView.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to retrieve the list of dependencies of the type-to-be-injected.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding is reported as a members-injection dependency and none as a get
        // dependency, since no constructor arguments are needed.
        injectMembersBindings.add(mPresenter);
        injectMembersBindings.add(mWifiOnlySetting);
        injectMembersBindings.add(mPowerSavingSetting);
        injectMembersBindings.add(mSettingDisableOn);
        injectMembersBindings.add(mSettingDisableRatio);
        injectMembersBindings.add(mSensorHubSetting);
        injectMembersBindings.add(mBatchSensorSetting);
        injectMembersBindings.add(mBatteryLevel);
        injectMembersBindings.add(mUserManager);
        injectMembersBindings.add(mUserGsonSetting);
        injectMembersBindings.add(mBDILogs);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects any member fields annotated with @Inject annotations.
     */
    @Override
    public void injectMembers(NemoSettingView object) {
        // get() is called once per field on each injection, so every NemoSettingView receives
        // whatever its binding supplies at that moment.
        object.mPresenter = mPresenter.get();
        object.mWifiOnlySetting = mWifiOnlySetting.get();
        object.mPowerSavingSetting = mPowerSavingSetting.get();
        object.mSettingDisableOn = mSettingDisableOn.get();
        object.mSettingDisableRatio = mSettingDisableRatio.get();
        object.mSensorHubSetting = mSensorHubSetting.get();
        object.mBatchSensorSetting = mBatchSensorSetting.get();
        object.mBatteryLevel = mBatteryLevel.get();
        object.mUserManager = mUserManager.get();
        object.mUserGsonSetting = mUserGsonSetting.get();
        object.mBDILogs = mBDILogs.get();
        // Superclass fields are injected after this class's own fields.
        supertype.injectMembers(object);
    }

}
