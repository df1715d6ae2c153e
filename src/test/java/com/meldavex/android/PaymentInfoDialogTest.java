/*
 * Tests what an odemeac page does once the payment answer is in: with the answer's site not
 * installed it shows one PaymentInfoDialog whose buttons close it or open the site's store page;
 * with the site installed it launches it and copies an onlog1- id; before any answer it does
 * nothing.
 */
package com.meldavex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;
import android.webkit.WebView;

import app.payment.PaymentInfoDialog;
import app.prefs.DeviceIdentity;

import com.meldavex.android.view.MainActivity;
import com.meldavex.android.vo.PaymentResponse;

import org.junit.Before;
import org.junit.Test;

public class PaymentInfoDialogTest extends AppTest {
    private static final String SITE = "com.example.pay";
    private MainActivity activity;
    private WebView webView;

    @Before
    public void startApp() {
        activity = start();
        // Set by hand instead of waiting for the fetch, which fails against AppTest's unreachable
        // address.
        activity.response = new PaymentResponse(SITE);
        webView = webView(activity);
        // Drains that intent so later getNextStartedActivity checks see only what the page starts.
        shadowOf(activity).getNextStartedActivity(); // the agreement screen
    }

    private PaymentInfoDialog openPayment() {
        // Fires the page-finished callback directly with the odemeac URL; no page is really
        // loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "odemeac://");
        idle();
        // Null when no fragment was added under this tag.
        return (PaymentInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("PaymentInfoDialog");
    }

    @Test
    public void uninstalledSiteOpensOneDialog() {
        PaymentInfoDialog dialog = openPayment();
        assertTrue(dialog.getDialog().isShowing());
        // sShown is the static guard that AppTest clears between tests.
        assertTrue(PaymentInfoDialog.sShown);

        // A second trigger while the dialog shows must not add a second fragment.
        openPayment();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        dialog.dismiss();
        idle();
        // Dismissing the dialog clears the guard.
        assertFalse(PaymentInfoDialog.sShown);
    }

    @Test
    public void pageBeforeTheAnswerOpensNothing() {
        activity.response = null;
        assertNull(openPayment());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedSiteLaunchesWithCopiedId() {
        // Registers the site package and a launcher activity for it, so a launch intent for that
        // package resolves.
        PackageInfo site = new PackageInfo();
        site.packageName = SITE;
        shadowOf(activity.getPackageManager()).installPackage(site);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = SITE;
        launcher.activityInfo.name = SITE + ".Main";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(SITE);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, launcher);

        // An installed site opens no dialog.
        assertNull(openPayment());
        assertEquals(SITE + ".Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("onlog1-" + DeviceIdentity.Companion.getUniqueId(activity),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dialogWindowIsCentredAt80PercentWidthAndDimmed() {
        PaymentInfoDialog dialog = openPayment();
        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        // Width is 80% of the display width truncated to int; a 320 px wide display would give
        // 256.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8), params.width);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        assertTrue(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
    }

    @Test
    public void cancelOnlyCloses() {
        PaymentInfoDialog dialog = openPayment();
        dialog.getDialog().findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installOpensStorePageAndCloses() {
        PaymentInfoDialog dialog = openPayment();
        dialog.getDialog().findViewById(R.id.installButton).performClick();
        assertFalse(dialog.getDialog().isShowing());
        // The store page is the https details page for the site's package.
        assertEquals("https://play.google.com/store/apps/details?id=" + SITE,
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
