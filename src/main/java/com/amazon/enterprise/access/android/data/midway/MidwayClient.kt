package com.amazon.enterprise.access.android.data.midway

/**
 * Interface to interact with Midway endpoints.
 * Dispatches a request to the given endpoint and returns the raw response body.
 */
internal interface MidwayClient {
    suspend fun dispatch(endpoint: MidwayEndpoint): String
}
