/*
 * Tests that DeviceIdentity returns ANDROID_ID when it is set, and otherwise makes a random UUID,
 * stores it and keeps returning it even after ANDROID_ID appears.
 */
package com.meldavex.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import app.prefs.DeviceIdentity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

public class DeviceIdentityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void androidIdServesWhenSet() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceIdentity.Companion.getUniqueId(context));
    }

    @Test
    public void withoutAndroidIdARandomIdIsStoredAndKept() throws Exception {
        // An empty ANDROID_ID counts as unset.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String id = DeviceIdentity.Companion.getUniqueId(context);
        // Throws, failing the test, unless the id parses as a UUID.
        UUID.fromString(id);
        // The fallback id lives in its own PREF_UNIQUE_ID file, not in the default preferences.
        assertEquals(id, context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE).getString("PREF_UNIQUE_ID", null));

        // A new process: the stored id wins over an ANDROID_ID that has appeared since.
        resetApp();
        // resetApp cleared the cached id, so the next call must go back to the stored id rather
        // than take this new ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals(id, DeviceIdentity.Companion.getUniqueId(context));
    }
}
