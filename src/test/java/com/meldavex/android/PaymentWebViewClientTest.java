/*
 * Tests the web view client's reaction to finished pages: after a load error it keeps the page
 * hidden and shows a non-cancelable alert whose OK finishes the screen, a good load reveals the
 * page after 500 ms, kopyala copies the device id, and yorumyap opens this app's store page once,
 * falling back to the http page when no market handler resolves.
 */
package com.meldavex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.DeviceIdentity;

import com.meldavex.android.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PaymentWebViewClientTest extends AppTest {
    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;
    private View loadingBar;

    @Before
    public void startApp() {
        activity = start();
        webView = webView(activity);
        // The client the activity installed, driven directly instead of through real loads.
        client = shadowOf(webView).getWebViewClient();
        loadingBar = activity.findViewById(R.id.loadingBar);
        shadowOf(activity).getNextStartedActivity(); // the agreement screen
    }

    @Test
    public void loadFailureShowsAlertWhoseOkCloses() {
        // The error must come before onPageFinished, which then sees the failure.
        client.onReceivedError(webView, null, null);
        client.onPageFinished(webView, "https://www.portal.example/app/login.asp");

        // After a failure both the bar and the page stay hidden.
        assertEquals(View.GONE, loadingBar.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Not cancelable, so back or a touch outside won't dismiss it; only OK closes it.
        assertFalse(shadowOf(alert).isCancelable());
        assertEquals(activity.getString(R.string.check_internet_connection),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the OK handler posted before checking.
        idle();
        assertFalse(alert.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goodLoadRevealsPageAfter500ms() {
        client.onPageFinished(webView, "https://www.portal.example/app/login.asp");

        // At 499 ms the reveal is still pending; the 500th ms runs it, swapping the bar for the
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, loadingBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, loadingBar.getVisibility());
    }

    @Test
    public void kopyalaCopiesDeviceId() {
        client.onPageFinished(webView, "kopyala://id");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DeviceIdentity.Companion.getUniqueId(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yorumyapOpensMarketOnce() {
        client.onPageFinished(webView, "yorumyap://");
        // The market URI names this app's own package.
        assertEquals("market://details?id=com.meldavex.android", shadowOf(activity).getNextStartedActivity().getDataString());

        client.onPageFinished(webView, "yorumyap://");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void yorumyapFallsBackToHttpStorePage() {
        // Only the http page resolves; the market intent then throws ActivityNotFoundException.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.meldavex.android"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checks on, starting an intent that nothing resolves throws, as it would on a
        // device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        client.onPageFinished(webView, "yorumyap://");
        // Compares URIs, since the fallback is the http page, not https.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
