/*
 * OkHttp interceptor that passes every request down the chain unchanged and returns its response
 * as received.
 */
package com.amazon.enterprise.access.android.utils

import okhttp3.Interceptor
import okhttp3.Response

class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        return response
    }
}
