/*
 * Builds a new OkHttpClient with two application interceptors that run in the order added:
 * AddParamV2Interceptor first, then TokenExpiredInterceptor. Each call returns a separate client,
 * so clients from separate calls do not share a connection pool.
 */
package com.draletro.android.util;

import com.draletro.android.serviceApi.interceptor.AddParamV2Interceptor;
import com.draletro.android.serviceApi.interceptor.TokenExpiredInterceptor;

import okhttp3.OkHttpClient;

public class RetrofitUtils {

    public static OkHttpClient getRetrofitClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new AddParamV2Interceptor())
                .addInterceptor(new TokenExpiredInterceptor())
                .build();
    }

}
