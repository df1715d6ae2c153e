/*
 * Wraps MainActivity.launchSite as a no-argument Kotlin function, which PaymentWebViewClient
 * stores as the PaymentInfoDialog install action.
 */
package app.payment;

import com.meldavex.android.view.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    @Override
    public Unit invoke() {
        MainActivity.launchSite(this.activity);
        return Unit.INSTANCE;
    }

    public ActivityReloadAction(MainActivity activity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = activity;
    }
}
