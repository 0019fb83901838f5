/*
 * Suspending contract for fetching catalog, top-service and domain data; each call may return
 * null.
 */
package com.amazon.enterprise.access.android.shared.data.dataprovider

interface DataProvider {
    suspend fun getServiceCatalog(): ServiceCatalogWrapper?
    suspend fun getTopServices(): TopServicesWrapper?
    suspend fun getAppConfigDomains(): AppConfigResponse?
}
