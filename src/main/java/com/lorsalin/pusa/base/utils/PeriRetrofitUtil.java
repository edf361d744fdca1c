/*
 * Keeps one Retrofit client, which getInstance builds on first use and rebuilds when the
 * configured base URL changes. create and getRetrofit both hand out services from that client.
 * Every request passes through an interceptor that adds the token header, so callers never set it
 * themselves.
 */
package com.lorsalin.pusa.base.utils;

import com.lorsalin.pusa.base.model.user.PeriAuthToken;

import app.common2.AppConfig;
import app.common2.JsonHelper;
import app.storage.Preferences;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * The Retrofit client of the backend: base URL from AppConfig.baseUrl, Gson bodies, RxJava 2
 * Observables, and the stored token in the "token" header of every call.
 */
public final class PeriRetrofitUtil {
    private static PeriRetrofitUtil instance;

    private final Retrofit retrofit;

    private PeriRetrofitUtil(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token is read on every request, so a new sign-in takes effect without
                    // rebuilding the client. With no token, or a token without an access token,
                    // the request goes out without the header.
                    Request.Builder request = chain.request().newBuilder();
                    PeriAuthToken token = Preferences.getAuthToken();
                    if (token != null && token.getAccessToken() != null) {
                        request.header("token", token.getAccessToken());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(JsonHelper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * A new client is built when AppConfig.baseUrl has changed since the last one.
     */
    public static synchronized PeriRetrofitUtil getInstance() {
        // The existing client's base URL is compared by prefix, so a changed AppConfig.baseUrl is
        // picked up on the next call. Retrofit.Builder throws IllegalArgumentException if the
        // URL's path does not end in a slash.
        if (instance == null || !instance.retrofit.baseUrl().toString().startsWith(AppConfig.baseUrl)) {
            instance = new PeriRetrofitUtil(AppConfig.baseUrl);
        }
        return instance;
    }

    public static Retrofit getRetrofit() {
        // Goes through getInstance, so it also sees a changed base URL.
        return getInstance().retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
