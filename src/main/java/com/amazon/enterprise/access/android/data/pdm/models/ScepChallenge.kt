/*
 * Challenge value with its type, which defaults to pdm_identity.
 */
package com.amazon.enterprise.access.android.data.pdm.models

data class ScepChallenge(
    private val challenge: String,
    private val type: String = "pdm_identity"
)
