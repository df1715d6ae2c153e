/*
 * Base class for the Robolectric tests: before each test it clears the static singletons and flags
 * the app keeps, and it gives helpers to read the shared preferences, start the main screen, find
 * its web view and run queued main-looper work.
 */
package com.meldavex.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.webkit.WebView;

import app.api.ApiClient;
import app.payment.PaymentInfoDialog;
import app.prefs.DeviceIdentity;
import app.prefs.PreferencesHelper;

import com.meldavex.android.view.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Starts each test on a fresh app: Robolectric keeps the app's static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetApp() throws Exception {
        // The payment API is asked on every start: point it at this machine, where nothing answers.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        // Drops any client an earlier test left behind.
        ApiClient.instance = null;
        PaymentInfoDialog.sShown = false;
        // Both fields are private statics, reached by reflection: the preferences holder and the
        // cached device id, so each test reads preferences and the id afresh.
        for (Field field : new Field[] {PreferencesHelper.class.getDeclaredField("instance"),
                DeviceIdentity.class.getDeclaredField("uniqueId")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static SharedPreferences prefs() {
        return PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).preferences;
    }

    static MainActivity start() {
        // setup drives create, start and resume, then returns the activity.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    /**
     * Runs everything already queued on the paused main looper, such as posted callbacks.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
