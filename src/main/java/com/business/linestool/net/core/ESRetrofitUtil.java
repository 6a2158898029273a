/*
 * Holds one Retrofit per server and hands out service proxies from them. Both clients are built
 * when the class is first loaded, so AppConfig's URLs must be available by then.
 */
package com.business.linestool.net.core;

import com.business.linestool.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the two Retrofit clients: the app's server and WeChat's OAuth endpoints.
 */
public class ESRetrofitUtil {
    /**
     * Gson parses the bodies, and LiveDataCallAdapterFactory lets ApiService methods return
     * LiveData.
     */
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(AppConfig.INSTANCE.getServerUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(new LiveDataCallAdapterFactory())
            .build();

    /**
     * The WeChat client has its own call adapter factory, so its services get a different
     * adaptation from the app server's.
     */
    private static final Retrofit wxRetrofit = new Retrofit.Builder()
            .baseUrl(AppConfig.INSTANCE.getWxServerUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(new LiveDataWxCallAdapterFactory())
            .build();

    /**
     * Returns a fresh Retrofit proxy on each call, all backed by the same client.
     */
    public static <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    public static <T> T getWxService(Class<T> service) {
        return wxRetrofit.create(service);
    }
}
