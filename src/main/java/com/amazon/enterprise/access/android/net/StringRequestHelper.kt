package com.amazon.enterprise.access.android.net

import retrofit2.Call

/**
 * Wrapper interface to help perform the queue request
 */
interface StringRequestHelper {

    /**
     * Helper function to perform the final HTTP calls for the queue request
     *
     * @param call The queued request instance
     * @return Parsed response as a string
     */
    suspend fun performNetworkCall(httpMethod: Int, endpoint: String, call: Call<String>): String

    /**
     * Performs a single network call and waits for its response body
     */
    suspend fun awaitNetworkResponse(httpMethod: Int, endpoint: String, call: Call<String>): String
}
