package com.lanreza;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.valdato.data.Serializers;
import com.valdato.data.api.model.user.User;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;
import com.valdato.data.prefs.StringLocalSetting;

/**
 * For the tests: what the app has stored once a user has gone through onboarding, as a guest or
 * signed in (the sign-in services are not rebuilt); stored through the app's own setting classes.
 */
public final class AppState {

    public static SharedPreferences global(Context app) {
        return app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS);
    }

    /** A guest whose first setting is done; returns the stored profile preference. */
    public static DocDataUserPreference guest(Context app) {
        new BooleanLocalSetting(global(app), "single-mode", true).set(true);
        return onboarded(app, new DocDataUserPreference());
    }

    /** A user signed in on this device; the profile preference names the device it signed in on. */
    public static DocDataUserPreference signedIn(Context app, long guid, String loginDeviceId) {
        new StringLocalSetting(global(app), "api_session_token", true).set(guid + "-token");
        User user = Serializers.getGson().fromJson("{\"guid\":" + guid + "}", User.class);
        new GsonLocalSetting(Serializers.getGson(), global(app), "user-data", true).setGsonString(user);
        DocDataUserPreference preference = new DocDataUserPreference(user);
        preference.userName = "Me";
        preference.loginDeviceId = loginDeviceId;
        return onboarded(app, preference);
    }

    private static DocDataUserPreference onboarded(Context app, DocDataUserPreference preference) {
        new GsonLocalSetting(Serializers.getGson(), global(app), "user-preference", true).setGsonString(preference);
        SharedPreferences local = app.getSharedPreferences("local-pref", 0);
        new BooleanLocalSetting(local, "onboarding_completed_setting", false, false).set(true);
        new BooleanLocalSetting(local, "onboarding_completed_tour", false, false).set(true);
        return preference;
    }

    private AppState() {
    }
}
