package com.lanreza;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanreza.data.api.model.event.EventDocument;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.valdato.data.Serializers;
import com.valdato.data.prefs.BooleanLocalSetting;
import com.valdato.data.prefs.GsonLocalSetting;

import java.io.FileReader;
import java.io.IOException;

/**
 * For the tests: what the app has stored once a guest has gone through onboarding, stored through
 * the app's own setting classes; and the documents that the local server keeps.
 */
public final class AppState {

    public static SharedPreferences global(Context app) {
        // Same file name and mode as the app's global prefs, so the app reads what is written
        // here.
        return app.getSharedPreferences("global-pref", Context.MODE_MULTI_PROCESS);
    }

    /** A guest whose first setting is done. */
    public static void guest(Context app) {
        new BooleanLocalSetting(global(app), "single-mode", true).set(true);
        // The user preference is a new DocDataUserPreference with its default fields.
        new GsonLocalSetting(Serializers.getGson(), global(app), "user-preference", true).setGsonString(new DocDataUserPreference());
        SharedPreferences local = app.getSharedPreferences("local-pref", 0);
        // Both onboarding steps are marked done, so the app opens past onboarding.
        new BooleanLocalSetting(local, "onboarding_completed_setting", false, false).set(true);
        new BooleanLocalSetting(local, "onboarding_completed_tour", false, false).set(true);
    }

    /** The document that the local server keeps under the key, or null. */
    public static EventDocument serverDocument(Context app, String key) {
        // The local server's file is in the app's files dir; under "docs" it maps keys to
        // documents.
        try (FileReader store = new FileReader(app.getFileStreamPath("server-store.json"))) {
            JsonElement document = new JsonParser().parse(store).getAsJsonObject().getAsJsonObject("docs").get(key);
            return document == null ? null : Serializers.getGson().fromJson(document, EventDocument.class);
        } catch (IOException | RuntimeException notYet) {
            return null;
        }
    }

    private AppState() {
    }
}
