/*
 * Dialog button handler that dismisses the dialog and then finishes the given MainActivity;
 * PaymentWebViewClient attaches it to the load-error alert's OK button.
 */
package app.payment;

import android.content.DialogInterface;

import com.meldavex.android.view.MainActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    public FinishOnClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
