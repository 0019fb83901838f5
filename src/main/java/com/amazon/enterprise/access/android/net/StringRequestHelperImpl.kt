/*
 * Sends a Retrofit string call as a suspending request and turns the HTTP outcome into either the
 * response body or a typed exception. performNetworkCall wraps awaitNetworkResponse in the retry
 * strategy. awaitNetworkResponse suspends until enqueueRequest's callback resumes it.
 * Request-count, latency and error metrics go out in fire-and-forget coroutines, so they never
 * hold up the result.
 */
package com.amazon.enterprise.access.android.net

import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.Constants
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementation class for [StringRequestHelper] to handle queue requests.
 */
internal class StringRequestHelperImpl(
    private val appServiceMetricTransformer: AppServiceMetricTransformer,
    private val retryStrategy: RetryStrategy
) : StringRequestHelper {

    private val tag = StringRequestHelperImpl::class.java.simpleName

    override suspend fun performNetworkCall(httpMethod: Int, endpoint: String, call: Call<String>): String {
        // Each attempt calls awaitNetworkResponse again with the same call. An
        // AccessIssueException from a 401 or 403 reaches the caller at once, while other failures,
        // such as a 500, are retried.
        return retryStrategy.executeWithRetry {
            awaitNetworkResponse(httpMethod, endpoint, call)
        }
    }

    override suspend fun awaitNetworkResponse(httpMethod: Int, endpoint: String, call: Call<String>): String {
        Logger.info(tag, "Requesting network call for $endpoint")
        return suspendCoroutine { continuation ->
            enqueueRequest(httpMethod, endpoint, call, continuation)
        }
    }

    private fun enqueueRequest(
        httpMethod: Int,
        endpoint: String,
        call: Call<String>,
        continuation: Continuation<String>
    ) {
        // report the request count metric
        GlobalScope.launch {
            appServiceMetricTransformer.submitRequestCountMetric(endpoint, httpMethod)
        }
        // record the start time of the api call
        val startTime = NtpClientWrapper.currentNtpTimeMillis()

        // A Retrofit Call can be executed only once, so a clone is enqueued instead, which lets
        // every retry attempt reuse the same call object.
        call.clone().enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>?, error: Throwable?) {
                val responseErrorMessage = error?.message
                val url = call?.request()?.url
                Logger.error(tag, "Received error response: $responseErrorMessage for url $url")

                // report metric data
                GlobalScope.launch {
                    appServiceMetricTransformer.submitRequestErrorMetric(endpoint, httpMethod, Constants.Network.UNKNOWN_HTTP_STATUS_CODE)
                }

                // A transport failure has no HTTP status, so the unknown status constant goes into
                // both the metric and the exception.
                continuation.resumeWithException(UnknownNetworkErrorException(Constants.Network.UNKNOWN_HTTP_STATUS_CODE, -1L, emptyMap()))
            }

            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                val responseCode = response?.code()
                val url = call?.request()?.url

                Logger.info(tag, "Received response with code $responseCode for url $url")
                GlobalScope.launch {
                    // Latency counts from the NTP time taken before enqueueing and is recorded
                    // only when a response arrives, not on failure.
                    val latency = NtpClientWrapper.currentNtpTimeMillis() - startTime
                    appServiceMetricTransformer.submitLatencyMetric(endpoint, httpMethod, latency)
                }

                // The range covers 200 through 206. A non-null body resumes the caller and
                // returns. A 2xx response with a null body falls through to the error path below
                // and becomes an UnknownNetworkErrorException carrying that status code.
                if (responseCode in HttpURLConnection.HTTP_OK..HttpURLConnection.HTTP_PARTIAL) {
                    response?.body()?.let {
                        continuation.resume(it)
                        return
                    }

                    response?.body()?.let {
                        continuation.resume(it)
                    }
                }

                // report error metrics
                GlobalScope.launch {
                    appServiceMetricTransformer.submitRequestErrorMetric(endpoint, httpMethod, responseCode ?: Constants.Network.UNKNOWN_HTTP_STATUS_CODE)
                }
                // For example, 400 maps to BadRequestException, 500 to ServerErrorException, and
                // 401 or 403 to AccessIssueException. A 404 or a null response maps to
                // UnknownNetworkErrorException.
                val exception = when (responseCode) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> BadRequestException()
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> ServerErrorException()
                    401, HttpURLConnection.HTTP_FORBIDDEN -> AccessIssueException()
                    else -> UnknownNetworkErrorException(responseCode ?: Constants.Network.UNKNOWN_HTTP_STATUS_CODE, -1L, emptyMap())
                }

                // throw exception for error code out
                continuation.resumeWithException(exception)
            }
        })
    }
}
