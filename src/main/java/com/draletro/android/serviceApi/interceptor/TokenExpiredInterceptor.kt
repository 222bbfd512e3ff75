/*
 * OkHttp interceptor that forwards each request down the chain and returns the resulting response
 * unchanged, leaving the request untouched too.
 */
package com.draletro.android.serviceApi.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class TokenExpiredInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        response.code()

        return response
    }
}
