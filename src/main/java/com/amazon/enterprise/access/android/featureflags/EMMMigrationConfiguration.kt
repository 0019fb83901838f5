/*
 * Gson maps snake_case JSON keys onto these EMM migration prompt settings: first prompt title,
 * message, and cancellability.
 */
package com.amazon.enterprise.access.android.featureflags

import com.google.gson.annotations.SerializedName

data class EMMMigrationConfiguration(
    @SerializedName("first_prompt_title")
    val firstPromptTitle: String,
    @SerializedName("first_prompt_message")
    val firstPromptMessage: String,
    @SerializedName("cancellable")
    val cancellable: Boolean
)
