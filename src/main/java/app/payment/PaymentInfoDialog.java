package app.payment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ViewIds;

import com.meldavex.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Modal dialog that opens if the target site for payment is not installed to explain the situation.
 *
 * @see PaymentWebViewClient
 */
public final class PaymentInfoDialog extends h.j.a.c {

    /**
     * Lazily created by findViewCached; maps a view id to the view found for it, and is cleared in
     * D.
     */
    public HashMap viewCache;
    /**
     * Function that will be executed when the 'install' button is pressed.
     *
     * @see app.payment.PaymentWebViewClient#onPageFinished
     */
    public Function0<Unit> installAction;

    /**
     * Clears the shown flag when the dialog is destroyed.
     */
    @Override
    public void C() {
        E = true;
        PaymentInfoDialog.sShown = false;
    }

    @Override
    public View B(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        return inflater.inflate(R.layout.fragment_payment_info_dialog, container, false);
    }

    @Override
    public void D() {
        super.D();
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Static, so it is shared by all instances: set true in A, cleared in C, and read by
     * PaymentWebViewClient so a second dialog is not opened while one is up.
     */
    public static boolean sShown;

    /**
     * Sets some designs.
     */
    @Override
    public void J() {
        E = true;

        if (d0 != null) {
            e0 = false;
            d0.show();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = i();
        if (activity == null) Intrinsics.throwNpe();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;


        WindowManager.LayoutParams params = d0.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dim amount only takes effect because FLAG_DIM_BEHIND is also set below.
        params.dimAmount = 0.8f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        d0.getWindow().setAttributes(params);
        // Width is 80% of the screen width, truncated: 1080 px gives 864 px. Height follows the
        // content.
        d0.getWindow().setLayout((int) ((double) width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);


        // Transparent so only the inflated layout's own background shows, not a window frame.
        d0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside closes the dialog without running installAction.
        d0.setCanceledOnTouchOutside(true);
    }

    /**
     * Sets default buttons handlers.
     */
    @Override
    public void L(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        findViewCached(ViewIds.cancelButton).setOnClickListener(new ButtonClickListener(0, this));
        // installAction may still be null at this point; it is checked when the button is clicked.
        findViewCached(ViewIds.installButton).setOnClickListener(new ButtonClickListener(1, this));
    }

    /**
     * Builds dialog with animation configuration.
     *
     * @see PaymentInfoDialog#B
     */
    @Override
    public Dialog a0(Bundle savedInstanceState) {
        // no-frame dialog style
        Y = 2;

        Z = android.R.style.Theme_Panel;

        Z = R.style.DialogOpeningAnimation;


        // Built with the style last stored in Z, which is the opening animation style.
        Dialog dialog = new Dialog(Q(), Z);
        return dialog;
    }

    /**
     * Returns the view with this id under G and caches it. Returns null without caching anything
     * while G is null.
     */
    public View findViewCached(int mid) {
        View retView = null;
        if (viewCache == null) viewCache = new HashMap();
        else retView = (View) viewCache.get(mid);
        if (retView == null) {
            retView = G;
            if (retView == null) return null;
            retView = retView.findViewById(mid);
            viewCache.put(mid, retView);
        } else return retView;

        return retView;
    }

    // id 0: cancel button, id 1: install button
    public static final class ButtonClickListener implements View.OnClickListener {
        public final int id;
        public final Object owner;

        @Override
        public final void onClick(View v) {
            // Both ids dismiss the dialog, but only id 1 runs installAction, and only if it is
            // set. Any other id throws.
            if (id != 0) {
                if (id != 1) {
                    throw null;
                } else {
                    Function0<Unit> installAction = ((PaymentInfoDialog) this.owner).installAction;
                    if (installAction != null) {
                        installAction.invoke();
                    }

                    Dialog dialog = ((PaymentInfoDialog) this.owner).d0;
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            } else {
                Dialog dialog = ((PaymentInfoDialog) this.owner).d0;
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        }

        public ButtonClickListener(int id, Object owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    @Override
    public void A(Bundle savedInstanceState) {
        super.A(savedInstanceState);
        // Marks the dialog as shown until C clears the flag.
        PaymentInfoDialog.sShown = true;
    }
}
