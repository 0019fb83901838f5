package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.net.AccessIssueException
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.utils.Logger

import java.util.concurrent.TimeUnit

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.suspendCoroutine

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * All members live in the companion object, so every caller shares one Retrofit service and one
 * OkHttp client.
 */
class PdmServiceClient {

    interface PdmService {
        @Headers(
            "Content-Type: application/jose",
            "Accept: application/json"
        )
        /**
         * The body is sent as a raw string through the scalars converter, so the caller must
         * supply it already JOSE-encoded.
         */
        @PUT("server/{device_uuid}")
        fun putServer(
            @Path("device_uuid") deviceUuid: String,
            @Header("Mdm-Signature") signature: String,
            @Body body: String
        ): Call<String>
    }

    companion object {
        private val tag = PdmServiceClient::class.java.simpleName

        val retrofit: PdmService = Retrofit.Builder()
            .baseUrl("https://devicemgmt.example/pdm/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .readTimeout(15000, TimeUnit.MILLISECONDS)  // 15 seconds read timeout
                    .writeTimeout(15000, TimeUnit.MILLISECONDS)  // 15 seconds write timeout
                    .connectTimeout(15000, TimeUnit.MILLISECONDS) // 15 seconds connect timeout
                    .build()
            )
            .build()
            .create(PdmService::class.java)

        /**
         * Call a REST endpoint for the specified [deviceUuid] with the specified [body]
         * @param deviceUuid The UUID to submit to PDM.
         * @param signature The signature sent in the Mdm-Signature header of this request.
         * @param body The JOSE-encoded request body
         */
        suspend fun putServer(
            deviceUuid: String,
            signature: String,
            body: String
        ): String {
            Logger.log(tag, "Requesting network call")
            return performNetworkCall(retrofit.putServer(deviceUuid, signature, body))
        }

        /**
         * Perform a network call given the specified Retrofit [networkCall] and suspend while waiting
         * for the call to be completed
         *
         * @param networkCall The Retrofit Request to send
         * @return The response body
         */
        suspend fun performNetworkCall(networkCall: Call<String>): String {
            // Suspends until the enqueued callback resumes the continuation exactly once, with
            // either a body or an exception.
            return suspendCoroutine { request(networkCall, it) }
        }

        /**
         * Send a [networkCall] on the network and return a non-null result.  This is a helper
         * function to allow a [performNetworkCall] to be wrapped in a coroutine.
         */
        private fun request(
            networkCall: Call<String>,
            cont: Continuation<String>
        ) {
            networkCall.enqueue(object : Callback<String> {
                override fun onResponse(
                    call: Call<String>?,
                    response: Response<String>?
                ) {
                    Logger.log(tag, "Received response with code ${response?.code()}")
                    // Any code from 200 through 206 counts as success. A null response has a null
                    // code, which is not in the range.
                    if ((200..206).contains(response?.code())) {
                        // A missing body yields an empty string, so callers always get a non-null
                        // result.
                        cont.resume(response?.body() ?: "")
                        // This return is required, because resuming the same continuation twice
                        // throws.
                        return
                    }

                    val exception = when {
                        response?.code() == 400 -> BadRequestException()
                        response?.code() == 500 -> ServerErrorException()
                        // Both 401 and 403 map to the same access exception.
                        response?.code() == 401 || response?.code() == 403 -> AccessIssueException()
                        else -> UnknownNetworkErrorException(response?.code() ?: 600, -1L, emptyMap())
                    }
                    cont.resumeWithException(exception)
                }

                override fun onFailure(
                    call: Call<String>?,
                    t: Throwable?
                ) {
                    // Transport failures carry no status code, so they are reported with code 600,
                    // the same code used when the response itself is null.
                    Logger.error(tag, "Received error response: ${t?.message} for url ${call?.request()?.url()}")
                    cont.resumeWithException(UnknownNetworkErrorException(600, -1L, emptyMap()))
                }
            })
        }
    }
}
