package app.payment;

import com.meldavex.android.view.MainActivity;

import i.g_2;

public final class ActivityReloadAction extends i.j.b.c implements i.j.a.a<g_2> {
    public final MainActivity activity;

    @Override
    public Object a() {
        // Used as PaymentInfoDialog.installAction: pressing install launches the site through the
        // activity.
        MainActivity.launchSite(this.activity);
        return g_2.a;
    }

    public ActivityReloadAction(MainActivity activity) {
        super(0);
        this.activity = activity;
    }
}
