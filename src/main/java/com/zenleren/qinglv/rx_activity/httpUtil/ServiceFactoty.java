package com.zenleren.qinglv.rx_activity.httpUtil;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.EvnConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes the Retrofit services: replies come as plain text (Observable&lt;String&gt;) or as beans read
 * by Gson. One Retrofit per base URL; the URL defaults to Constant.HOST_URL. Calls go to the host
 * setting (EvnConfig) when one is set.
 */
public class ServiceFactoty {
    /**
     * Only touched inside the synchronized getService, so the class lock guards it.
     */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();
    private static OkHttpClient client;

    public static <T> T getService(Class<T> service) {
        return getService(service, Constant.HOST_URL);
    }

    public static synchronized <T> T getService(Class<T> service, String baseUrl) {
        // A null or empty URL maps to HOST_URL, so both share one cached Retrofit.
        if (baseUrl == null || baseUrl.length() == 0) {
            baseUrl = Constant.HOST_URL;
        }
        // Cached by the exact URL text. Retrofit requires a base URL ending in '/'.
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            // One OkHttpClient for all base URLs, so timeouts, connection pool and host rewrite
            // are shared.
            if (client == null) {
                // Every call, full URLs too, goes to the host setting when one is set.
                client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .url(EvnConfig.host(chain.request().url().toString())).build()))
                        .build();
            }
            // Scalars comes before Gson, so String replies stay raw text. The first converter that
            // accepts a type wins.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        // A new proxy on each call.
        return retrofit.create(service);
    }
}
