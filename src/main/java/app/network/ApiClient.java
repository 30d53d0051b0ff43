/*
 * Holds one shared Retrofit setup for the news REST API. On its first call only, init builds an
 * OkHttp client with 60-second timeouts, an optional host rewrite and a Gson converter, then
 * creates the RestApi proxy. getApi returns that proxy and returns null until init has run.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import www.ns7.tv.retrofit.RestApi;

public class ApiClient {
    private static ApiClient instance = new ApiClient();
    private RestApi api;
    private Retrofit retrofit;

    public void init() {
        // Later calls find retrofit set and do nothing, so settings read here, such as
        // news.server, take effect once per process.
        if (retrofit == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Both builder timeouts get the same 60-second value.
            builder.readTimeout(60L, TimeUnit.SECONDS);
            builder.connectTimeout(60L, TimeUnit.SECONDS);
            // The setting news.server (for example http://127.0.0.1:8099) sends every request to
            // that server with the same path and query; unset, the addresses stand as written.
            final String server = System.getProperty("news.server");
            if (server != null) {
                // A malformed value makes HttpUrl.get throw IllegalArgumentException out of init.
                final HttpUrl target = HttpUrl.get(server);
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        HttpUrl url = chain.request().url().newBuilder().scheme(target.scheme())
                                .host(target.host()).port(target.port()).build();
                        return chain.proceed(chain.request().newBuilder().url(url).build());
                    }
                });
            }
            OkHttpClient client = builder.build();

            // Dates are parsed and written with a numeric zone offset for Z, such as +0530.
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            // Relative paths declared in RestApi resolve against this base address.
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
