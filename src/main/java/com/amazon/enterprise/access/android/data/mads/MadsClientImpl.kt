/*
 * Turns a MadsEndpoint into a network call and returns the response body as a String. The endpoint
 * selects an HTTP method from a fixed map and a Retrofit call from MadsService on the "prod"
 * channel. The method, the endpoint's full URL string and the call all go to StringRequestHelper,
 * whose result is returned.
 */
package com.amazon.enterprise.access.android.data.mads

import com.amazon.enterprise.access.android.net.StringRequestHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Constants
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class MadsClientImpl (
    private val madsService: MadsService,
    private val stringRequestHelper: StringRequestHelper
) : MadsClient {

    private val tag = MadsClientImpl::class.java.simpleName
    /**
     * Every endpoint needs an entry here. If one is missing, getValue throws, and dispatch reports
     * that as UnsupportedValueTypeException.
     */
    private val requestMethodMap: Map<MadsEndpoint, Constants.HttpMethod> = mapOf(
        MadsEndpoint.APP_INSTALL to Constants.HttpMethod.GET,
        MadsEndpoint.APP_LATEST_VERSION to Constants.HttpMethod.GET,
    )

    @Throws(UnsupportedValueTypeException::class)
    override suspend fun dispatch(endpoint: MadsEndpoint): String {
        Logger.verbose(tag, "Preparing to dispatch request for ${endpoint.value}")
        return try {
            val method = requestMethodMap.getValue(endpoint).value
            // This when must cover every MadsEndpoint value, so a new enum constant needs a branch
            // here as well as a map entry.
            val call: Call<String> = when (endpoint) {
                MadsEndpoint.APP_INSTALL -> madsService.getAppInstall("prod")
                MadsEndpoint.APP_LATEST_VERSION -> madsService.getAppLatestVersion("prod")
            }
            stringRequestHelper.performNetworkCall(method, endpoint.value, call)
        } catch (e: NoSuchElementException) {
            throw UnsupportedValueTypeException()
        }
    }

    /**
     * Retrofit interface whose methods add the given stage as the channel query parameter to a
     * fixed relative path.
     */
    interface MadsService {
        @Headers("Content-Type: application/json")
        @GET("install-link?platform=android")
        fun getAppInstall(@Query("channel") stage: String): Call<String>

        @Headers("Content-Type: application/json")
        @GET("version-manifest?&platform=android")
        fun getAppLatestVersion(@Query("channel") stage: String): Call<String>
    }
}
