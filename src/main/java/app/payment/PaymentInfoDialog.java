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

import androidx.fragment.app.DialogFragment;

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
public final class PaymentInfoDialog extends DialogFragment {

    /**
     * Lazily created by findViewCached; maps a view id to the view found for it, and is cleared in
     * onDestroyView.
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
    public void onDestroy() {
        super.onDestroy();
        PaymentInfoDialog.sShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        return inflater.inflate(R.layout.fragment_payment_info_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Static, so it is shared by all instances: set true in onCreate, cleared in onDestroy, and read
     * by PaymentWebViewClient so a second dialog is not opened while one is up.
     */
    public static boolean sShown;

    /**
     * Sets some designs.
     */
    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity == null) Intrinsics.throwNpe();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;


        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dim amount only takes effect because FLAG_DIM_BEHIND is also set below.
        params.dimAmount = 0.8f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        getDialog().getWindow().setAttributes(params);
        // Width is 80% of the screen width, truncated: 1080 px gives 864 px. Height follows the
        // content.
        getDialog().getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);


        // Transparent so only the inflated layout's own background shows, not a window frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside closes the dialog without running installAction.
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Sets default buttons handlers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        findViewCached(ViewIds.cancelButton).setOnClickListener(new ButtonClickListener(0, this));
        // installAction may still be null at this point; it is checked when the button is clicked.
        findViewCached(ViewIds.installButton).setOnClickListener(new ButtonClickListener(1, this));
    }

    /**
     * Builds dialog with animation configuration.
     *
     * @see PaymentInfoDialog#onCreateView
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // no-frame dialog style
        setStyle(STYLE_NO_FRAME, R.style.DialogOpeningAnimation);


        // Built with the theme that setStyle stored, which is the opening animation style.
        Dialog dialog = new Dialog(requireContext(), getTheme());
        return dialog;
    }

    /**
     * Returns the view with this id under getView() and caches it. Returns null without caching
     * anything while getView() is null.
     */
    public View findViewCached(int id) {
        View retView = null;
        if (viewCache == null) viewCache = new HashMap();
        else retView = (View) viewCache.get(id);
        if (retView == null) {
            retView = getView();
            if (retView == null) return null;
            retView = retView.findViewById(id);
            viewCache.put(id, retView);
        } else return retView;

        return retView;
    }

    // id 0: cancel button, id 1: install button
    public static final class ButtonClickListener implements View.OnClickListener {
        public final int id;
        public final PaymentInfoDialog owner;

        @Override
        public final void onClick(View v) {
            // Both ids dismiss the dialog, but only id 1 runs installAction, and only if it is
            // set. Any other id throws.
            if (id != 0) {
                if (id != 1) {
                    throw null;
                } else {
                    Function0<Unit> installAction = this.owner.installAction;
                    if (installAction != null) {
                        installAction.invoke();
                    }

                    Dialog dialog = this.owner.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            } else {
                Dialog dialog = this.owner.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        }

        public ButtonClickListener(int id, PaymentInfoDialog owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the dialog as shown until onDestroy clears the flag.
        PaymentInfoDialog.sShown = true;
    }
}
