/*
 * Reacts to page loads in the payment WebView. An error reported to onReceivedError sets the
 * activity's loadFailed flag; when the page then finishes, the loading bar and WebView are hidden
 * and a non-cancelable alert lets the user only close the activity. Otherwise the URL prefix picks
 * an action: odemeac launches the site from the fetched payment response or offers the install
 * dialog, kopyala copies the device's unique id, and yorumyap opens the store page once. The flag,
 * the response and the rate flag are all shared state on MainActivity.
 */
package app.payment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.ViewIds;
import app.prefs.DeviceIdentity;

import com.meldavex.android.R;
import com.meldavex.android.view.MainActivity;
import com.meldavex.android.vo.PaymentResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PaymentWebViewClient extends WebViewClient {
    public final MainActivity activity;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only this line sets the flag true; onPageFinished reads it once the load ends to choose
        // the error path.
        this.activity.loadFailed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Boolean startsWithPayment;

        MainActivity activity = this.activity;
        if (activity.loadFailed) {
            ProgressBar loadingBar = (ProgressBar) activity.findViewCached(ViewIds.loadingBar);
            Intrinsics.checkNotNullExpressionValue(loadingBar, "loadingBar");
            loadingBar.setVisibility(View.GONE);

            if (view != null) view.setVisibility(View.GONE);

            String errorTitle = activity.getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(errorTitle, "getString(R.string.error)");

            String text = activity.getString(R.string.check_internet_connection);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.check_internet_connection)");

            String okText = activity.getString(R.string.ok);
            Intrinsics.checkNotNullExpressionValue(okText, "getString(R.string.ok)");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(errorTitle);
            alertDialogBuilder.setMessage(text);
            // With cancel disabled, the OK button is the only way out, and it finishes the
            // activity.
            alertDialogBuilder.setCancelable(false);


            alertDialogBuilder.setPositiveButton(okText, new FinishOnClickListener(activity));

            Dialog alertDialog = alertDialogBuilder.create();
            Intrinsics.checkNotNullExpressionValue(alertDialog, "alertDialogBuilder.create()");
            alertDialog.show();

        } else {
            activity.loadFailed = false;
            WebView webView = (WebView) activity.findViewCached(ViewIds.webView);
            Intrinsics.checkNotNullExpressionValue(webView, "webView");
            // The reveal runs only while the WebView is GONE, so loads into an already visible
            // WebView skip it; after 500 ms the loading bar is hidden and the WebView shown.
            if (webView.getVisibility() == View.GONE)
                activity.findViewCached(ViewIds.webView).postDelayed((new Runnable() {
                    @Override
                    public final void run() {
                        ProgressBar loadingBar = (ProgressBar) PaymentWebViewClient.this.activity.findViewCached(ViewIds.loadingBar);
                        Intrinsics.checkNotNullExpressionValue(loadingBar, "loadingBar");
                        loadingBar.setVisibility(View.GONE);

                        WebView webView = (WebView) PaymentWebViewClient.this.activity.findViewCached(ViewIds.webView);
                        Intrinsics.checkNotNullExpressionValue(webView, "webView");
                        webView.setVisibility(View.VISIBLE);
                    }
                }), 500L);
            startsWithPayment = url != null ? StringsKt.startsWith(url, "odemeac", false) : null;
            if (startsWithPayment == null) Intrinsics.throwNpe();

            // For "odemeac", the site named in the fetched payment response is launched if a
            // package with that name is installed; otherwise the install dialog is offered. Until
            // an answer has named a site, the page opens nothing.
            if (startsWithPayment) {
                boolean installed;
                String site;

                PaymentResponse response = activity.response;

                if (response != null) site = response.getSite();
                else site = null;

                // Before the fetch succeeds, or when the response names no site, the page ends
                // here with no action.
                if (site == null) return;
                try {
                    PackageManager pm = activity.getPackageManager();
                    // The site string is used as a package name; getApplicationInfo throws
                    // NameNotFoundException when no such package is installed.
                    pm.getApplicationInfo(site, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException exception) {
                    installed = false;
                }

                // sShown stays true from the dialog's onCreate until its onDestroy, so repeated
                // page finishes while it is up open no second dialog.
                if (installed) MainActivity.launchSite(activity);
                else if (!PaymentInfoDialog.sShown) {
                    PaymentInfoDialog dialog = new PaymentInfoDialog();
                    dialog.show(activity.getSupportFragmentManager(), PaymentInfoDialog.class.getSimpleName());
                    // Assigned right after show; the action is read only when the install button
                    // is clicked, which happens later.
                    dialog.installAction = new ActivityReloadAction(activity);
                }

            } else {
                Boolean startsWithCopy = url != null ? StringsKt.startsWith(url, "kopyala", false) : null;
                if (startsWithCopy == null) Intrinsics.throwNpe();

                if (startsWithCopy) {
                    // Copies the id from DeviceIdentity for this activity.
                    activity.copyToClipboard(DeviceIdentity.Companion.getUniqueId(activity), true);
                } else {
                    Boolean startsWithRate = url != null ? StringsKt.startsWith(url, "yorumyap", false) : null;
                    if (startsWithRate == null) Intrinsics.throwNpe();

                    if (startsWithRate) {
                        // Once ratePageOpened is true, later loads of this URL open nothing here,
                        // so the store page opens at most once.
                        if (!activity.ratePageOpened) {
                            String appPackageName = activity.getPackageName();

                            try {
                                // The market: scheme is tried first; if no app handles it, the
                                // ActivityNotFoundException leads to the web store URL with the
                                // same package name.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }

                            // Set after either attempt, so the store page is not opened again by
                            // later yorumyap loads.
                            this.activity.ratePageOpened = true;
                        }
                    }
                }

            }

        }

    }

    public PaymentWebViewClient(MainActivity activity) {
        this.activity = activity;
    }
}
