package com.amazon.enterprise.access.android.data.mads

import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException

interface MadsClient {
    /**
     * Sends a request to the given MADS [endpoint].
     *
     * @param endpoint Endpoint of the MADS API.
     * @return The response body from the MADS APIs.
     */
    @Throws(UnsupportedValueTypeException::class)
    suspend fun dispatch(endpoint: MadsEndpoint): String
}
