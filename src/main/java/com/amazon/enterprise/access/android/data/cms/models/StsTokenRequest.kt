package com.amazon.enterprise.access.android.data.cms.models

/**
 * Request object for STS token acquisition from the CMS service.
 */
data class StsTokenRequest(
    /**
     * The JWT sent with the request.
     */
    val jwt: String,
)
