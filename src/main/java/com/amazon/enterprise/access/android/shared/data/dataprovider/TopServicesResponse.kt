/*
 * Gson holder that maps the top_services JSON field to a read-only list of top service items.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

import com.amazon.enterprise.access.android.shared.data.catalog.TopServiceItem
import com.google.gson.annotations.SerializedName

data class TopServicesResponse constructor(
    @SerializedName("top_services")
    val topServices: List<TopServiceItem>
)
