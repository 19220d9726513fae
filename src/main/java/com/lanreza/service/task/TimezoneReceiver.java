/*
 * Keeps the timezone offset stored in the user preference in step with the device. On each
 * broadcast it compares the current offset with the saved one. Only when they differ does it save
 * the new value and send the preference document through the API service manager.
 */
package com.lanreza.service.task;

import android.content.Context;
import android.content.Intent;

import com.lanreza.data.CachedLocalData;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.valdato.data.api.ApiRequest;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.service.ScopedReceiver;
import com.valdato.service.UserPreference;

import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

import timber.log.Timber;

public class TimezoneReceiver extends ScopedReceiver {
    @Inject
    CachedLocalData mCachedLocalData;
    @UserPreference
    @Inject
    GsonLocalSetting mUserPrefs;

    @Override
    public String getMortarScopeName() {
        return TimezoneReceiver.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = TimezoneReceiver.class)
    static class Module {
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        DocDataUserPreference pref = mUserPrefs.get(DocDataUserPreference.class);
        // With no stored preference there is nothing to update, so the broadcast is ignored.
        if (pref != null) {
            // Offset from UTC in milliseconds at this moment, daylight saving included; for
            // example, UTC+5:30 gives 19800000.
            int offset = TimeZone.getDefault().getOffset(new Date().getTime());
            if (offset != pref.timezoneOffset) {
                pref.timezoneOffset = offset;
                Timber.d("Timezone changed to:%d", pref.timezoneOffset);
                mUserPrefs.setGsonString(pref);
                // The offset is saved locally before the request is built; the replace request is
                // sent with a retry count of 2.
                mCachedLocalData.getApiServiceManager().execute(new ApiRequest.BasicReplaceBuilder().addDocument(pref.toEventDocument()).setRetry(2).build());
            }
        }
    }
}
