/*
 * Pairs a mutable service catalog list with an integer version, the form DataProvider returns.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItem

class ServiceCatalogWrapper constructor(
    val services: MutableList<ServiceCatalogItem>,
    val version: Int
)
