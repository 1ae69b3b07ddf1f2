package com.pritarel.edraw.commons.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.pritarel.edraw.ui.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds Retrofit services for the app server. The base URL is read from AppConstants.API_HOST on
 * every call, so a changed host applies to services created afterwards.
 */
public class ApiClient {

    private static final int TIMEOUT_SECONDS = 15;

    private static OkHttpClient httpClient;

    private ApiClient() {
    }

    /**
     * One OkHttp client is shared by all services, so they share its connection pool.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * Responses are parsed with fastjson; calls return RxJava 2 observables.
     */
    public static <T> T createService(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.API_HOST)
                .client(getHttpClient())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
