/*
 * Builds one Retrofit implementation per API interface, caches it and reuses it on later calls for
 * that interface class. The OkHttp client gets a JwtInterceptor only when a context is supplied.
 */
package com.br.lanvelia.infra.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TattooManagerApiClient {

    private static final Map<Class<?>, Object> apiInstances = new HashMap<>();

    public static <T> T getApi(Class<T> apiClass, Context context) {
        // The context matters only on the first call for a class; later calls return the cached
        // instance whatever context they pass.
        Object apiInstance = apiInstances.get(apiClass);
        if (apiInstance == null) {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // With a null context no interceptor is added, so requests go out without an
            // Authorization header.
            if (context != null) {
                okHttpClient.addInterceptor(new JwtInterceptor(context));
            }
            // Retrofit answers on Android's main thread only when it detects Dalvik; said here so
            // callbacks land on the main thread under Robolectric too.
            Retrofit retrofit = new Retrofit.Builder()
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .baseUrl(System.getProperty("lanvelia.api.url", "https://api.backend.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient.build())
                    .build();
            apiInstance = retrofit.create(apiClass);
            apiInstances.put(apiClass, apiInstance);
        }
        // The cast checks the cached object against the requested interface type.
        return apiClass.cast(apiInstance);
    }

}
