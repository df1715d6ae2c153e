/*
 * Retrofit interface with one call, a GET of payment answered as a PaymentResponse.
 */
package app.api;

import com.meldavex.android.vo.PaymentResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PaymentService {
    @GET("payment")
    Call<PaymentResponse> getPayment();
}
