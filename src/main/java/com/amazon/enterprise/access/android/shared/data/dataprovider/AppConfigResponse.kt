/*
 * Gson-parsed holder for the root_domains JSON field, a two-level map of string lists.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

import com.google.gson.annotations.SerializedName

data class AppConfigResponse constructor(
    @SerializedName("root_domains")
    val root_domains: Map<String, Map<String, List<String>>>
)
