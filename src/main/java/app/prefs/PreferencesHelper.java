/*
 * Lazily makes one holder of the default shared preferences plus a single editor taken from them;
 * every caller shares that editor and must commit or apply its own changes.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences file and its editor, shared by every caller.
 */
public final class PreferencesHelper {
    private static PreferencesHelper instance;

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private PreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        // Takes the application context, so the static holder is never built on a short-lived
        // activity.
        if (instance == null) instance = new PreferencesHelper(context.getApplicationContext());
        return instance;
    }
}
