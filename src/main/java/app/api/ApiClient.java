package app.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The payment API's client; the system property api.url can point it at another server.
 */
public final class ApiClient {
    public static ApiClient instance;

    public final PaymentService service;

    public ApiClient() {
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "https://www.portal.example/app/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PaymentService.class);
    }
}
