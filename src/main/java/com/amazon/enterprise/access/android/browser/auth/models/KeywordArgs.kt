/*
 * Auth method and auth type sent as a request's keyword arguments.
 */
package com.amazon.enterprise.access.android.browser.auth.models

data class KeywordArgs(
    val authMethod: String,
    val authType: String
)
