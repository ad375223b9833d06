package ir.ac.rentatro.ticket.ws;

import ir.ac.rentatro.ticket.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of the Retrofit client. The instance, and with it the ApiService, is built
 * once on first use from the BASE_URL of that moment; later changes to BASE_URL are not seen.
 */
public final class WebApi {

    private static WebApi webApi;

    private final ApiService api;

    public static synchronized WebApi newInstance() {
        if (webApi == null) webApi = new WebApi();
        return webApi;
    }

    private WebApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Bodies are read and written as JSON with Gson; Single, Observable and Call return
        // types are all served by the RxJava 3 adapter or Retrofit itself.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        api = retrofit.create(ApiService.class);
    }

    public ApiService getApi() {
        return api;
    }
}
