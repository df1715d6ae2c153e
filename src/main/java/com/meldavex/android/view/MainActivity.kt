/*
 * Hosts a WebView that shows a login page built from the device ID, locale, local time and
 * OneSignal player ID. onCreate posts a runnable from RunnableFactory to the handler and
 * configures the WebView. It then either loads the login page at once or, when no player ID is
 * stored, hands a PlayerIdSaver to OneSignal instead. reloadLogin exposes the login load to
 * callers outside the class. launchSite reads the site from the response field, so that field must
 * be set before it runs. onDestroy cancels the posted runnable.
 */
package com.meldavex.android.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.payment.PaymentWebViewClient
import app.payment.PlayerIdSaver
import app.prefs.DeviceIdentity
import app.prefs.PreferencesHelper
import com.onesignal.OneSignal
import com.meldavex.android.R
import com.meldavex.android.vo.PaymentResponse
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class MainActivity : AppCompatActivity() {

    /**
     * launchSite dereferences response's site with !!, so it needs this field non-null.
     */
    @JvmField var response: PaymentResponse? = null
    @JvmField var loadFailed = false
    @JvmField var ratePageOpened: Boolean = false

    /**
     * The same handler posts the runnable in onCreate and cancels it in onDestroy.
     */
    @JvmField val handler = Handler()

    /**
     * Lazy, so onCreate and onDestroy see one Runnable instance. removeCallbacks only cancels that
     * exact instance.
     */
    private val lazyRunnable: Lazy<Runnable> = lazy(RunnableFactory(this))
    val runnable: Runnable
        get() = lazyRunnable.value

    /**
     * Back steps through WebView history first and leaves the activity only when there is none.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        // Copies the device ID, then opens the site's app, or its Play Store page if it can't be launched.
        @JvmStatic
        fun launchSite(activity: MainActivity) {
            activity.copyToClipboard("onlog1-" + DeviceIdentity.getUniqueId(activity), false)
            try {
                // Any exception while resolving or starting the app sends the user to the Play
                // Store page for the same package name.
                val intent = activity.packageManager.getLaunchIntentForPackage(activity.response?.site!!)
                activity.startActivity(intent)
            } catch (e: Exception) {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.response?.site!!)
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }

        @JvmStatic
        fun reloadLogin(activity: MainActivity) {
            activity.loadLoginPage()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The post is queued on the current thread's looper, so the runnable runs only after
        // onCreate returns.
        handler.post(runnable)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = PaymentWebViewClient(this)

        val preferencesHelper = PreferencesHelper.getInstance(this@MainActivity)
        // An empty default means no player ID is known. loadLoginPage reads this same key for
        // ptoken.
        val oneSignalPlayerId = preferencesHelper.preferences.getString("oneSignalPlayerId", "")

        // Without a stored player ID, wait for OneSignal to provide one before loading the login page
        if(oneSignalPlayerId.isEmpty()) {
            val preferencesSaver = PlayerIdSaver(this@MainActivity)
            OneSignal.idsAvailable(preferencesSaver)
        } else {
            loadLoginPage()
        }


        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The agreement screen opens on top of this activity, and the login flow above still
        // proceeds underneath it.
        val userAgreementApproved = PreferencesHelper.getInstance(this@MainActivity).preferences.getBoolean("userAgreementApproved", false)

        if(!userAgreementApproved) {
            startActivity(Intent(this@MainActivity, UserAgreementActivity::class.java))
        }

    }

    fun findViewCached(id: Int): View? = findViewById(id)

    /**
     * launchSite passes false here, so it copies silently without a toast.
     */
    fun copyToClipboard(text: String, toast: Boolean) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("ID", text)
        clipboard.setPrimaryClip(clip)
        if (toast) {
            Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show()
        }
    }

    // Loads the login page with the device ID, language, local time and push player ID.
    fun loadLoginPage() {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // Local wall-clock seconds: UTC millis plus the zone offset. For example, at UTC+3 the
        // offset adds 10,800,000 ms before the division by 1000.
        val seconds = (calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis)) / 1000

        val language = Locale.getDefault().language

        val playerId = PreferencesHelper.getInstance(this@MainActivity).preferences.getString("oneSignalPlayerId", "")

        // Appending "000" makes tarih read like milliseconds with the sub-second part zeroed.
        val url = String.format("https://www.portal.example/app/login.asp?ime=%s&dil=%s&tarih=%s&ptoken=%s", DeviceIdentity.getUniqueId(this@MainActivity), language, seconds.toString() + "000", playerId)

        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending post of the runnable so it does not run after the activity is gone.
        handler.removeCallbacks(runnable)

    }
}
