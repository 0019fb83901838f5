package com.amazon.enterprise.access.android.net

import com.google.gson.JsonObject
import retrofit2.Call

/**
 * Interface for obtaining JSON data from a Retrofit response.
 */
interface JsonRequestHelper {
    /**
     * Performs the network call and returns the JSON data of the response.
     *
     * @param apiName endPoint or any other identification to name the service
     * @param call a network call with Json Object response
     * @return a JsonObject of the response
     */
    suspend fun performNetworkCall(methodCode: Int, apiName: String, call: Call<JsonObject>): JsonObject
}
