/*
 * Holds a mutable list of service catalog items parsed from a response.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItem

data class ServiceCatalogResponse constructor(
    val services: MutableList<ServiceCatalogItem>
)
