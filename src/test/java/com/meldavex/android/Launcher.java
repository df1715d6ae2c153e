/*
 * Manual runner rather than a test: it starts the main screen, waits up to about five seconds for
 * the payment answer, prints what loaded, then replays each URL from the pages system property
 * through the web view client and prints the dialog, toast, clipboard text, started intent and
 * finishing state each page left behind.
 */
package com.meldavex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.meldavex.android.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a device would (the README's start command); kept out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 50 rounds of idling plus a 100 ms sleep give the answer roughly 5 s, since it
        // arrives off the main thread.
        for (int i = 0; i < 50 && activity.response == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("site: " + (activity.response == null ? null : activity.response.getSite()));
        System.out.println("opened: " + shadowOf(activity).getNextStartedActivity());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // pages is comma-separated; when unset it splits into one empty entry, which is skipped.
        for (String url : System.getProperty("pages", "").split(",")) {
            if (url.isEmpty()) continue;
            // Clearing the shadows' records first means each print shows only what this page
            // caused.
            ShadowDialog.reset();
            ShadowToast.reset();
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            // Idling a second of fake time lets delayed posts, such as the 500 ms page reveal,
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("page " + url + ":"
                    + "\n  dialog: " + (dialog == null ? null : activity.getSupportFragmentManager().getFragments() + " " + dialog)
                    + "\n  toast: " + ShadowToast.getTextOfLatestToast()
                    + "\n  clipboard: " + (clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null)
                    + "\n  started: " + (started == null ? null : started.toUri(0))
                    + "\n  finishing: " + activity.isFinishing());
        }
    }
}
