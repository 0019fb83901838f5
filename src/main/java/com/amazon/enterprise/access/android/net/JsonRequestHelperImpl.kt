/*
 * Runs a Retrofit JSON call as a suspending request that the retry strategy can repeat.
 * performNetworkCall gives awaitResponse to retryStrategy, and awaitResponse suspends and passes
 * its continuation to request. request enqueues a clone of the call and resumes that continuation
 * from the Retrofit callback, either with the body or with an exception chosen by status code.
 * Metrics are sent in GlobalScope coroutines that run on their own, so reporting does not hold up
 * the result.
 */
package com.amazon.enterprise.access.android.net

import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.Constants
import com.google.gson.JsonObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JsonRequestHelperImpl(
    private val appServiceMetricTransformer: AppServiceMetricTransformer,
    private val retryStrategy: RetryStrategy
) : JsonRequestHelper {

    private val tag = JsonRequestHelperImpl::class.java.simpleName
    override suspend fun performNetworkCall(
        requestType: Int,
        requestURL: String,
        call: Call<JsonObject>
    ): JsonObject {
        // Each retry attempt runs awaitResponse again, which enqueues a new clone of the same
        // call.
        return retryStrategy.executeWithRetry {
            awaitResponse(requestType, requestURL, call)
        }
    }

    private suspend fun awaitResponse(
        requestType: Int,
        requestURL: String,
        call: Call<JsonObject>
    ): JsonObject {
        // suspendCoroutine turns Retrofit's callback API into a suspend call: the coroutine waits
        // until a callback resumes the continuation.
        return suspendCoroutine { continuationResult ->
            Logger.info(tag, "Requesting network call for $requestURL")
            request(requestType, requestURL, call, continuationResult)
        }
    }

    private fun request(
        requestType: Int,
        requestURL: String,
        call: Call<JsonObject>,
        continuationResult: Continuation<JsonObject>
    ) {
        // The request count is reported before sending, in its own coroutine, so the metric call
        // does not delay the request.
        GlobalScope.launch {
            appServiceMetricTransformer.submitRequestCountMetric(requestURL, requestType)
        }
        // Both ends of the latency measurement read NTP time, so latency is the difference between
        // two readings of the same clock.
        val startTime = NtpClientWrapper.currentNtpTimeMillis()
        // Retrofit lets a Call run only once, so cloning keeps the caller's call usable across
        // retries.
        call.clone().enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                Logger.error(tag, "Received error response: ${t?.message} for url ${call?.request()?.url}")
                GlobalScope.launch {
                    // A transport failure has no HTTP status, so the unknown-status constant is
                    // used for both the metric and the exception.
                    appServiceMetricTransformer.submitRequestErrorMetric(requestURL, requestType, Constants.Network.UNKNOWN_HTTP_STATUS_CODE)
                }
                continuationResult.resumeWithException(
                    UnknownNetworkErrorException(Constants.Network.UNKNOWN_HTTP_STATUS_CODE, -1L, emptyMap())
                )
            }

            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                Logger.info(tag, "Received response with code ${response?.code()} for url ${call?.request()?.url}")
                GlobalScope.launch {
                    // Latency is recorded only when a response arrives, including error statuses;
                    // onFailure records none.
                    val latency = NtpClientWrapper.currentNtpTimeMillis() - startTime
                    appServiceMetricTransformer.submitLatencyMetric(requestURL, requestType, latency)
                }
                // Only codes 200 to 206 with a non-null body resume successfully. A null body, any
                // other code or a null response falls through to the error path below.
                if (response?.code() in 200..206) {
                    response?.let {
                        if (it.body() != null) {
                            response.body()?.let(continuationResult::resume)
                            return
                        }
                    }

                    response?.body()?.let(continuationResult::resume)
                }
                GlobalScope.launch {
                    appServiceMetricTransformer.submitRequestErrorMetric(requestURL, requestType, response?.code()?: Constants.Network.UNKNOWN_HTTP_STATUS_CODE)
                }
                continuationResult.resumeWithException(
                    when {
                        // For example, 401 or 403 becomes AccessIssueException, while 404 becomes
                        // UnknownNetworkErrorException carrying 404.
                        response?.code() == 400 -> BadRequestException()
                        response?.code() == 500 -> ServerErrorException()
                        response?.code() == 401 || response?.code() == 403 -> AccessIssueException()
                        else -> UnknownNetworkErrorException(response?.code()?:Constants.Network.UNKNOWN_HTTP_STATUS_CODE, -1L, emptyMap())
                    }
                )
            }
        })
    }
}
