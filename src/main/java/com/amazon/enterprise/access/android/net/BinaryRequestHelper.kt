package com.amazon.enterprise.access.android.net

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Interface for obtaining binary data from a Retrofit response.
 */
interface BinaryRequestHelper {
    /**
     * Performs the network call and returns the response body as bytes.
     *
     * @param methodCode code identifying the request method
     * @param apiName endPoint or any other identification to name the service
     * @param call a network call with a binary response
     * @return a byte array of response
     */
    suspend fun performNetworkCall(methodCode: Int, apiName: String, call: Call<ResponseBody>): ByteArray
}
