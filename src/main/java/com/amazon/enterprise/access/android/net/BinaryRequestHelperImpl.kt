/*
 * Fetches raw response bodies for Retrofit calls by turning Retrofit's callback API into a
 * suspending call run under a retry strategy. performNetworkCall passes each attempt to await,
 * which suspends until the callback set up in enqueueRequest resumes it with bytes or an
 * exception. Request-count, latency and error metrics go to the injected transformer on coroutines
 * that are launched but never awaited. HTTP failures become typed NetworkException subclasses.
 */
package com.amazon.enterprise.access.android.net

import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.Constants
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BinaryRequestHelperImpl(
    private val appServiceMetricTransformer: AppServiceMetricTransformer,
    private val retryStrategy: RetryStrategy
) : BinaryRequestHelper {
    private val tag = BinaryRequestHelperImpl::class.java.simpleName
    override suspend fun performNetworkCall(
        methodCode: Int,
        apiName: String,
        call: Call<ResponseBody>
    ): ByteArray {
        // Runs the request under the retry strategy.
        return retryStrategy.executeWithRetry {
            // Each attempt goes through await, so every retry enqueues its own fresh clone of the
            // call.
            await(methodCode, apiName, call)
        }
    }

    private suspend fun await(methodCode: Int, apiName: String, call: Call<ResponseBody>): ByteArray {
        Logger.info(tag, "Requesting network call for $apiName")
        // suspendCoroutine parks the caller until one of the callbacks below calls resume or
        // resumeWithException.
        return suspendCoroutine { cont ->
            enqueueRequest(methodCode, apiName, call, cont)
        }
    }

    private fun enqueueRequest(
        methodCode: Int,
        apiName: String,
        call: Call<ResponseBody>,
        cont: Continuation<ByteArray>
    ) {
        // The metric is launched without waiting, so the request is not delayed by metric
        // submission.
        GlobalScope.launch {
            appServiceMetricTransformer.submitRequestCountMetric(apiName, methodCode)
        }
        // Latency is measured from just before enqueueing until onResponse runs, using the
        // NTP-based clock.
        val startTime = NtpClientWrapper.currentNtpTimeMillis()
        // A Retrofit Call can be executed only once, so cloning lets the same call object be
        // retried.
        call.clone().enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                val message = t?.message
                val url = call?.request()?.url
                Logger.error(tag, "Received error response: $message for url $url")
                GlobalScope.launch { appServiceMetricTransformer.submitRequestErrorMetric(apiName, methodCode, Constants.Network.UNKNOWN_HTTP_STATUS_CODE) }
                // Transport failures with no HTTP response always surface as
                // UnknownNetworkErrorException with the unknown-status constant.
                cont.resumeWithException(UnknownNetworkErrorException(Constants.Network.UNKNOWN_HTTP_STATUS_CODE, -1L, emptyMap()))
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                val code = response?.code()
                val url = call?.request()?.url
                Logger.info(tag, "Received response with code $code for url $url")
                GlobalScope.launch {
                    // Latency is recorded for every HTTP response, whatever its code, but never
                    // for onFailure.
                    appServiceMetricTransformer.submitLatencyMetric(apiName, methodCode, NtpClientWrapper.currentNtpTimeMillis() - startTime)
                }
                // Only 200 through 206 count as success; a 404, for example, skips this block and
                // takes the error path below.
                if (code in 200..206) {
                    val bytes = try {
                        response?.body()?.bytes()
                    } catch (e: IOException) {
                        // An IOException while reading the body is reported as an unknown network
                        // error rather than as a partial result.
                        Logger.error(tag, "Failed reading response body: ${e.message} for url $url")
                        cont.resumeWithException(UnknownNetworkErrorException(Constants.Network.UNKNOWN_HTTP_STATUS_CODE, -1L, emptyMap()))
                        return
                    }
                    if (bytes != null) {
                        cont.resume(bytes)
                        return
                    }
                    val fallbackBytes = response?.body()?.bytes()
                    if (fallbackBytes != null) {
                        cont.resume(fallbackBytes)
                    }
                }
                GlobalScope.launch {
                    appServiceMetricTransformer.submitRequestErrorMetric(
                        apiName,
                        methodCode,
                        response?.code() ?: Constants.Network.UNKNOWN_HTTP_STATUS_CODE
                    )
                }
                // A 404 reaches the else branch as UnknownNetworkErrorException(404, -1L,
                // emptyMap()), and a null response gives the unknown-status constant instead.
                val exception = when {
                    // Failure! Something went wrong with API call.
                    // Branch against error codes to throw errors accordingly.
                    // 400
                    code == HttpURLConnection.HTTP_BAD_REQUEST
                    -> BadRequestException()
                    // 500
                    code == HttpURLConnection.HTTP_INTERNAL_ERROR
                    -> ServerErrorException()
                    // 401 / 403
                    code == HttpURLConnection.HTTP_UNAUTHORIZED
                            || code == HttpURLConnection.HTTP_FORBIDDEN
                    -> AccessIssueException()

                    // Unknown exceptions
                    else -> {
                        UnknownNetworkErrorException(
                            code ?: Constants.Network.UNKNOWN_HTTP_STATUS_CODE,
                            -1L,
                            emptyMap()
                        )
                    }
                }
                cont.resumeWithException(exception)
            }
        })
    }
}
