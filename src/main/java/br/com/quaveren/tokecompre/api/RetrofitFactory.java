/*
 * Builds two shared Retrofit instances for the API services, both with the RxJava2 call adapter
 * and a Gson converter. The basic one logs only request and response lines. The body one logs full
 * bodies, sets connect, write and read timeouts, and uses a Gson that handles only fields marked
 * @Expose. Each is built on the first call to its create method, kept in a static field and
 * returned from then on.
 */
package br.com.quaveren.tokecompre.api;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory {

    /**
     * Cached instance from createBasicRetrofit; null until its first call.
     */
    private static Retrofit basicRetrofit;
    /**
     * Cached instance from createBodyRetrofit; null until its first call.
     */
    private static Retrofit bodyRetrofit;
    /**
     * Timeout in seconds for the body client's connect, write and read phases.
     */
    private static int timeoutSeconds = 30;

    /**
     * A new OkHttp builder and interceptor are made on every call, but they are used only while
     * the cached instance is still null.
     */
    public static Retrofit createBasicRetrofit(final String baseUrl) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // As a network interceptor, the logger sees each request as it goes over the wire,
        // including redirects.
        builder.networkInterceptors().add(httpLoggingInterceptor);

        // The instance is built once; later calls reuse it whatever base URL they pass
        if (basicRetrofit == null) {
            basicRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return basicRetrofit;
    }

    public static Retrofit createBodyRetrofit (final String baseUrl) {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        builder.networkInterceptors().add(httpLoggingInterceptor);
        // The basic client sets no timeouts, so only this client uses the 30-second limits.
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS);

        if (bodyRetrofit == null) {
            // Its Gson skips every field without @Expose, so models read or written through this
            // instance mark each field they need with that annotation.
            bodyRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                    .client(builder.build())
                    .build();
        }

        return bodyRetrofit;
    }

}
