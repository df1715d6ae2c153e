/*
 * Tests the main screen's start-up: the login URL it loads and where its push player id comes
 * from, the agreement screen opened until approved, and the back key walking web history before it
 * closes the screen.
 */
package com.meldavex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import app.prefs.DeviceIdentity;

import com.meldavex.android.view.MainActivity;
import com.meldavex.android.view.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class MainActivityTest extends AppTest {
    @Test
    public void startLoadsLoginPageWithStoredPlayerId() {
        // A stored player id is used directly in the first URL.
        prefs().edit().putString("oneSignalPlayerId", "player-1").commit();
        MainActivity activity = start();
        WebView webView = webView(activity);

        String url = shadowOf(webView).getLastLoadedUrl();
        // Expected prefix: the device id as ime and the default language as dil; the regex then
        // wants tarih to be digits ending in 000 and ptoken to be the stored id.
        String prefix = "https://www.portal.example/app/login.asp?ime=" + DeviceIdentity.Companion.getUniqueId(activity)
                + "&dil=" + Locale.getDefault().getLanguage() + "&tarih=";
        assertTrue(url, url.startsWith(prefix) && url.matches(".*&tarih=\\d+000&ptoken=player-1"));
        // Until a page finishes, the web view stays hidden and the loading bar shows.
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingBar).getVisibility());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Running posted work must leave the stored id in place.
        idle();
        assertEquals("player-1", prefs().getString("oneSignalPlayerId", null));
    }

    @Test
    public void firstStartStoresPushPlayerIdAndLoadsLoginWithIt() {
        MainActivity activity = start();
        // The player id comes through a main-looper post, so nothing is stored until the looper is
        // idled.
        idle();

        String playerId = prefs().getString("oneSignalPlayerId", "");
        assertFalse(playerId.isEmpty());
        // The last loaded URL must end with that same id.
        assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().endsWith("&ptoken=" + playerId));
    }

    @Test
    public void agreementOpensUntilApproved() {
        // Without the approval flag, a start opens the agreement screen.
        Intent started = shadowOf(start()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), started.getComponent().getClassName());

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, started).setup().get();
        agreement.findViewById(R.id.approveButton).performClick();
        assertTrue(prefs().getBoolean("userAgreementApproved", false));
        assertTrue(agreement.isFinishing());

        // Once approved, a new start opens nothing.
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void backWalksHistoryThenCloses() {
        MainActivity activity = start();
        // Two history entries let the first back press go back instead of closing.
        shadowOf(webView(activity)).pushEntryToHistory("https://www.portal.example/app/a");
        shadowOf(webView(activity)).pushEntryToHistory("https://www.portal.example/app/b");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After one goBack only one entry is left, so this press finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
