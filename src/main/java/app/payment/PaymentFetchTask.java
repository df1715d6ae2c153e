/*
 * Requests the payment response through the shared ApiClient, and Retrofit delivers the result
 * asynchronously to the callback. On success the body is stored on the owner's MainActivity and
 * any queued posts of its runnable are removed. On failure that runnable is posted again after
 * five seconds, so the request is retried until an answer arrives.
 */
package app.payment;

import app.api.ApiClient;

import com.meldavex.android.view.MainActivity;
import com.meldavex.android.view.RunnableFactory;
import com.meldavex.android.vo.PaymentResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PaymentFetchTask implements Runnable {
    public final RunnableFactory owner;

    @Override
    public final void run() {
        // Lazily creates the shared client the first time any task runs.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiClient apiClient = ApiClient.instance;
        apiClient.service.getPayment().enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                t.printStackTrace();
                MainActivity activity = PaymentFetchTask.this.owner.activity;
                // Retries by reposting the activity's runnable after 5000 ms.
                activity.handler.postDelayed(activity.getRunnable(), 5000L);
            }

            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // body() is null for a non-success HTTP code, which leaves response null;
                // PaymentWebViewClient then does nothing for odemeac pages.
                PaymentFetchTask.this.owner.activity.response = response.body();
                MainActivity activity = PaymentFetchTask.this.owner.activity;
                // Cancels any retry still queued for that runnable.
                activity.handler.removeCallbacks(activity.getRunnable());
            }
        });
    }

    public PaymentFetchTask(RunnableFactory owner) {
        this.owner = owner;
    }
}
