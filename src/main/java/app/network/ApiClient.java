package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import n.c0;
import n.l0.e;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import www.ns7.tv.retrofit.RestApi;

/**
 * Process-wide singleton. Call init before getApi, which returns null until then.
 */
public class ApiClient {
    private static ApiClient instance = new ApiClient();
    private RestApi api;
    private Retrofit retrofit;

    public void init() {
        // Builds only once; later init calls keep the existing Retrofit and RestApi.
        if (retrofit == null) {

            c0.b builder = new c0.b();
            // Both builder fields get the same 60-second value.
            builder.w = e.c("timeout", 60L, TimeUnit.SECONDS);
            builder.v = e.c("timeout", 60L, TimeUnit.SECONDS);
            c0 client = new c0(builder);

            // Dates are read as text with a numeric zone offset after the seconds, such as +0530.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl("https://news.example")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();

            api = retrofit.create(RestApi.class);

        }

    }


    public static ApiClient getInstance() {
        return instance;
    }

    public RestApi getApi() {
        return api;
    }

}
