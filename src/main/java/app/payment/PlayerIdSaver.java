package app.payment;

import app.prefs.PreferencesHelper;

import com.meldavex.android.view.MainActivity;

import com.onesignal.OneSignal;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerIdSaver implements OneSignal.IdsAvailableHandler {
    public final MainActivity activity;

    @Override
    public final void idsAvailable(String id, String registrationId) {
        PreferencesHelper preferences = PreferencesHelper.getInstance(activity);
        Intrinsics.checkNotNullExpressionValue(preferences, "PreferencesHelper.getInstance(this)");
        // The registration id is not stored. commit writes synchronously, so the id is saved before
        // reloadLogin runs.
        preferences.editor.putString("oneSignalPlayerId", id);
        preferences.editor.commit();
        MainActivity.reloadLogin(activity);
    }

    public PlayerIdSaver(MainActivity activity) {
        this.activity = activity;
    }
}
