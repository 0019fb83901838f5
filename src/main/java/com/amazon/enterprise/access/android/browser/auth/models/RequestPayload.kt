/*
 * Pairs an Endpoints value with the keyword arguments for that request.
 */
package com.amazon.enterprise.access.android.browser.auth.models

data class RequestPayload(
    val endpoint: Endpoints,
    val kwargs: KeywordArgs
)
