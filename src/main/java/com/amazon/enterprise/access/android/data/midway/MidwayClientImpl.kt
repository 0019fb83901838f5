/*
 * Sends a request to a Midway endpoint with a signed JWT in a cookie and returns the raw response
 * body. dispatch first builds the headers, which asks claimSender for a JWT carrying the
 * PostureCookie claim, and only then looks up the endpoint's HTTP method, so a token is generated
 * even for an endpoint that then throws.
 */
package com.amazon.enterprise.access.android.data.midway

import com.amazon.enterprise.access.android.claims.ClaimSender
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.net.StringRequestHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.utils.Logger

internal class MidwayClientImpl(
    private val claimSender: ClaimSender,
    private val stringRequestHelper: StringRequestHelper
) : MidwayClient {
    private val tag = MidwayClientImpl::class.java.simpleName

    /**
     * Only SERVICE_LIST has a method; any other endpoint gets null here and falls to the throwing
     * branch.
     */
    private val requestMethodMap = mapOf(
        MidwayEndpoint.SERVICE_LIST to "GET"
    )

    override suspend fun dispatch(endpoint: MidwayEndpoint): String {
        Logger.log(tag, "Preparing to dispatch request for ${endpoint.value}")
        val headers = prepareRequestHeader()

        return when(requestMethodMap[endpoint]) {
            "GET" -> {
                stringRequestHelper.request(endpoint.value, headers)
            }
            else -> {
                throw UnsupportedValueTypeException()
            }
        }
    }

    private suspend fun prepareRequestHeader(): Map<String, String> {
        val signedJwt = claimSender.generateSignedJwt(
            listOf(ClaimType.PostureCookie)
        )

        return mapOf(
            "Content-Type" to "application/json",
            "User-Agent" to "AEA Mobile; Android",
            "Cookie" to "amazon_enterprise_access=$signedJwt"
        )
    }
}
