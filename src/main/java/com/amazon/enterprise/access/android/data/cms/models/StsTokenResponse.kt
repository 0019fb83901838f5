package com.amazon.enterprise.access.android.data.cms.models

/**
 * Response object for STS token acquisition from the CMS service.
 */
data class StsTokenResponse(
    val region: String,

    val sqs_queue: String,

    val session_token: StsSessionToken
)
