package com.amazon.enterprise.access.android.browser.data.catalog

import com.amazon.enterprise.access.android.browser.data.BrowserDatabaseHelper
import com.amazon.enterprise.access.android.shared.data.catalog.ServiceCatalogItem
import com.amazon.enterprise.access.android.shared.data.catalog.TopServiceItem
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * Repository for managing catalog operations, including top services and catalog updates.
 */
class CatalogRepository(
    private val databaseHelper: BrowserDatabaseHelper,
    private val dataProvider: DataProvider,
    private val preferencesHelper: PreferencesHelper
) {

    private val tag = CatalogRepository::class.java.simpleName

    /**
     * Updates the local catalog items in the database with the provided catalog items and version.
     *
     * @param catalogItems List of [ServiceCatalogItem] to update in the database.
     * @param version The version timestamp associated with the catalog update.
     */
    private suspend fun updateCatalogItems(catalogItems: List<ServiceCatalogItem>, version: Int) {
        try {
            val catalogItemDao = databaseHelper.obtainServiceCatalogItemDao()
            Logger.info(tag,"Received ${catalogItems.size} catalog items to update with new version: $version")
            catalogItemDao.bulkCreateOrUpdate(catalogItems)
            // The version is stored only after the bulk write returns, so a failed write leaves
            // the previous version in place. It is stored as text, e.g. 42 becomes "42".
            preferencesHelper.storeStringValue("CURRENT_CATALOG_VERSION_IN_SECOND", version.toString())
            Logger.info(tag, "Successfully updated catalog with version timestamp: $version")
        } catch (ex: Exception) {
            Logger.error(tag,"Error encountered during catalog update: $ex")
            // Any failure, including the preference write, surfaces as this type. The original
            // exception survives only as text in the message, not as its cause.
            throw CatalogUpdateFailedException("Unable to update catalog due to ex: $ex")
        }
    }

    /**
     * Updates the local top service items in the database with the provided service items.
     *
     * @param serviceItems List of [TopServiceItem] to update in the database.
     * @param version The version timestamp associated with the top service update.
     */
    private suspend fun updateTopServiceItems(serviceItems: List<TopServiceItem>, version: Int) {
        // An empty list skips the write and keeps the stored version. The catalog path has no such
        // check and would still record a new version for an empty list.
        if (serviceItems.isEmpty()) {
            Logger.verbose(tag, "No top service items need to be updated")
            return
        }
        try {
            Logger.info(tag, "Received ${serviceItems.size} top services items to update with new version: $version")
            val serviceItemDao = databaseHelper.obtainTopServiceItemDao()
            serviceItemDao.bulkCreateOrUpdate(serviceItems)
            // Same ordering as the catalog: the version is written only after the items are saved.
            preferencesHelper.storeStringValue("CURRENT_TOP_SERVICES_VERSION_IN_SECOND", version.toString())
            Logger.info(tag, "Successfully updated top services with version timestamp: $version")
        } catch (ex: Exception) {
            Logger.error(tag, "Error encountered during top service update to database: $ex")
            throw TopServicesUpdateFailedException("Unable to update top services due to ex: $ex")
        }
    }

    /**
     * Retrieves the full list of service catalog items from the local database.
     *
     * @return A list of [ServiceCatalogItem].
     */
    suspend fun getServiceCatalog(): List<ServiceCatalogItem> {
        try {
            val catalogItemDao = databaseHelper.obtainServiceCatalogItemDao()
            return catalogItemDao.queryForAll()
        } catch (ex: Exception) {
            Logger.error(tag, "Error encountered during catalog retrieval from database: $ex")
            // Read failures propagate unchanged, unlike the update paths, which wrap them.
            throw ex
        }
    }

    /**
     * Retrieves the full list of top service items from the local database.
     *
     * @return A list of [TopServiceItem].
     */
    suspend fun getTopServices(): List<TopServiceItem> {
        try {
            val topServiceItemDao = databaseHelper.obtainTopServiceItemDao()
            return topServiceItemDao.queryForAll()
        } catch (ex: Exception) {
            Logger.error(tag, "Error encountered during top services retrieval from database: $ex")
            throw ex
        }
    }

    /**
     * Initiates an update of the service catalog by fetching it from the data provider
     * and updating the local database.
     */
    suspend fun updateCatalog() {
        Logger.info(tag,"Preparing to update the catalog in database")
        // A null result from the provider is not an error: the database and the stored version
        // stay untouched.
        dataProvider.getServiceCatalog()?.let {
            updateCatalogItems(it.services, it.version)
        }
    }

    /**
     * Initiates an update of the top services by fetching it from the data provider
     * and updating the local database.
     */
    suspend fun updateTopServices() {
        Logger.info(tag, "Preparing to update the top services in database")
        // Same null handling as the catalog. An empty list is dropped further down, in
        // updateTopServiceItems.
        dataProvider.getTopServices()?.let {
            updateTopServiceItems(it.topServices, it.version)
        }
    }
}
