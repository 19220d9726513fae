/*
 * Runs as a one-shot service that decides whether the SensorHub-qualified boolean setting should
 * be on. startNow launches it, and the intent handler connects HtcActiveManager with a listener.
 * That listener's onConnected callback runs checkHmsCompatibility, which maps the Hms
 * compatibility status to the setting, to a bus event or to an activity launch. Every path through
 * that check ends by disconnecting the manager and stopping the service. A failed connect instead
 * turns the setting off and stops the service at once.
 */
package com.lanreza.service.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import com.htc.lib2.Hms;
import com.htc.lib2.Hms.CompatibilityException;
import com.htc.lib2.Hms.CompatibilityStatus;
import com.htc.lib2.activeservice.HtcActiveManager;
import com.htc.lib2.activeservice.ServiceConnectionListener;
import com.htc.lib2.activeservice.exception.ActiveNotFoundException;
import com.htc.lib2.activeservice.exception.ActiveSecurityException;
import com.lanreza.data.event.HtcHspUpdateEvent;
import com.lanreza.service.SensorHub;
import com.lanreza.service.ipc.NemoRemoteServiceManager;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.service.ScopedIntentService;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

public class SensorHubCheckService extends ScopedIntentService {
    @Inject @SensorHub
    BooleanLocalSetting mSensorHubSetting;
    @Inject
    HtcActiveManager mActiveManager;
    @Inject
    PackageManager mPackageManager;
    @Inject
    EventBus mBus;
    @Inject
    NemoRemoteServiceManager mRemoteServiceManager;

    public SensorHubCheckService() {
        super(SensorHubCheckService.class.getSimpleName());
    }

    @Override
    public String getMortarScopeName() {
        return SensorHubCheckService.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = SensorHubCheckService.class)
    static class Module {
    }

    /**
     * Only starts the service; the outcome shows up later in the setting, on the event bus or as a
     * launched activity.
     */
    public static void startNow(Context context) {
        Intent intent = new Intent(context, SensorHubCheckService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntentAfterInjection(Intent intent) {
        // If the manager already reports a connection, this method does nothing, so the check
        // relies on the listener passed when connecting.
        if(mActiveManager.isServiceConnected() == false){
            try{
                mActiveManager.connect(connectionListener);
            }catch(ActiveNotFoundException e){
                Timber.d("Cannot find active service! " +
                        "It may not be a Htc phone!");
                mSensorHubSetting.set(false);
                stopSelf();
            }catch(SecurityException e){
                Timber.w(e, "Some Security Exception occur, will not use sensor hub function");
                mSensorHubSetting.set(false);
                stopSelf();
            }
        }
    }

    private void checkHmsCompatibility(){
        try{
            Bundle args = new Bundle();
            // Passed to Hms.checkCompatibility as its argument bundle; the key is used as it
            // stands.
            args.putBoolean("include_google_play_edition", true);
            CompatibilityStatus compatibilityStatus = Hms.checkCompatibility(this, args);
            Timber.d("Compatibility Status: " + compatibilityStatus);

            // Only this branch can turn the setting on. For example, COMPATIBLE with isSupported
            // true sets it true and selects sensor manager type 1, while isSupported false sets it
            // false.
            if(compatibilityStatus == CompatibilityStatus.COMPATIBLE){
                try{
                    boolean supportActiveFeature = mActiveManager.isSupported();
                    Timber.d("supportActiveFeature = " + supportActiveFeature);

                    if(supportActiveFeature == false){
                        mSensorHubSetting.set(false);
                    }else{
                        mSensorHubSetting.set(true);
                        mRemoteServiceManager.setSensorManagerType(1);
                    }

                } catch (ActiveSecurityException e) {
                    // An ActiveSecurityException is only logged, and the setting keeps its
                    // previous value.
                    Timber.w(e, "Active service SecurityException = " + e);
                }
            }
            else if(compatibilityStatus == CompatibilityStatus.HSP_UPDATE_REQUIRED){
                // The setting is left unchanged; whoever listens on the bus handles the required
                // update.
                mBus.post(new HtcHspUpdateEvent());
            }
            else if(compatibilityStatus == CompatibilityStatus.HMS_APP_UPDATE_REQUIRED){
                // No action is taken for an HMS app update
            }
            else if(compatibilityStatus == CompatibilityStatus.ERROR_HSP_NOT_ENABLED){
                Intent activeIntent = HtcServicePackUtil.getHSPEnableIntent(mPackageManager,
                        Hms.getHspPackageName());
                // A service, not an activity, starts this activity, so FLAG_ACTIVITY_NEW_TASK is
                // needed for startActivity to succeed.
                activeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(activeIntent);
            }
            else if(compatibilityStatus == CompatibilityStatus.ERROR_HSP_NOT_SUPPORTED){
                mSensorHubSetting.set(false);
            }
            else if(compatibilityStatus == CompatibilityStatus.ERROR_HSP_NOT_INSTALLED){
                mSensorHubSetting.set(false);
            }
            else if(compatibilityStatus == CompatibilityStatus.ERROR_UNKNOWN){
                mSensorHubSetting.set(false);
            }

        }catch(IllegalArgumentException e){
            // An invalid argument and a compatibility failure are both treated as unsupported.
            mSensorHubSetting.set(false);
        }catch(CompatibilityException e){
            mSensorHubSetting.set(false);
        } finally {
            // Runs on every outcome, including statuses with no branch and the logged security
            // exception, so the connection is released and the service stops once per check.
            mActiveManager.disconnect();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and can only be started.
        return null;
    }

    /**
     * onConnected drives the whole check, while onDisconnected ignores disconnects, including the
     * one requested in the check's finally block.
     */
    private ServiceConnectionListener connectionListener = new ServiceConnectionListener() {
        @Override
        public void onConnected() {
            checkHmsCompatibility();
        }

        @Override
        public void onDisconnected() {
        }
    };

}
