/*
 * Lazily fetches and caches the app config domains, the service catalog and the top services from
 * the app service. Each public getter returns its cached field if set, and otherwise calls a
 * private request method. That method reads the identifier from preferences, derives a key
 * material name, dispatches to an endpoint, parses the JSON and caches the result only on success.
 * Catalog and top-services requests send a stored timestamp rounded down to five minutes, and wrap
 * the response with the NTP time in seconds. Failures are logged and return null, so a later call
 * retries; the catalog and top-services paths rethrow AccessIssueException.
 */
package com.amazon.enterprise.access.android.data.appservice

import com.amazon.enterprise.access.android.net.AccessIssueException
import com.amazon.enterprise.access.android.shared.data.dataprovider.AppConfigResponse
import com.amazon.enterprise.access.android.shared.data.dataprovider.DataProvider
import com.amazon.enterprise.access.android.shared.data.dataprovider.ServiceCatalogResponse
import com.amazon.enterprise.access.android.shared.data.dataprovider.ServiceCatalogWrapper
import com.amazon.enterprise.access.android.shared.data.dataprovider.TopServicesResponse
import com.amazon.enterprise.access.android.shared.data.dataprovider.TopServicesWrapper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.Utils

class DataProviderImpl(
    private val appServiceClient: AppServiceClient,
    private val preferencesHelper: PreferencesHelper,
) : DataProvider {

    private val tag = DataProviderImpl::class.java.simpleName
    /**
     * Cached results; null means either not fetched yet or the last request failed, and in both
     * cases the next getter call sends a new request.
     */
    private var domains: AppConfigResponse? = null
    private var serviceCatalog: ServiceCatalogWrapper? = null
    private var topServices: TopServicesWrapper? = null

    // returns the ServiceCatalogTimestamp in seconds
    private suspend fun getCatalogVersionTimestamp(): Int {
        // Kept when the preference is missing or fails to parse; toInt throws
        // NumberFormatException on a non-numeric string, and the catch below swallows it.
        var timeStamp = 1569888000 // place holder for 10/01/2019 @ 12:00am (UTC)
        try {
            val value = preferencesHelper.getStringValue("CURRENT_CATALOG_VERSION_IN_SECOND")
            timeStamp = value.toInt()
            Logger.info(tag, "Successfully retrieved the latest version timestamp from sharedPreference: $timeStamp")
        } catch (e: Exception) {
            Logger.warn(tag, "Unable to get latest version timestamp from sharedPreference: $e, using the default one")
        }
        // round down to a multiple of five minutes
        timeStamp = timeStamp / 300 * 300
        // Integer division truncates, so a stored value of 1000 becomes 1000 / 300 * 300 = 900;
        // any value inside the same five-minute window yields the same parameter.
        return timeStamp
    }

    // returns the TopServicesTimeStamp in seconds
    private suspend fun getTopServicesVersionTimestamp(): Int {
        // Same logic as the catalog timestamp but with its own preference key, so the two versions
        // are tracked independently.
        var topServicesTimeStamp = 1569888000 // place holder for 10/01/2019 @ 12:00am (UTC)
        try {
            val value = preferencesHelper.getStringValue("CURRENT_TOP_SERVICES_VERSION_IN_SECOND")
            topServicesTimeStamp = value.toInt()
            Logger.info(tag, "Successfully retrieved the latest top services version timestamp from sharedPreference: $topServicesTimeStamp")
        } catch (e: Exception) {
            Logger.warn(tag, "Unable to get latest top services version timestamp from sharedPreference: $e, using the default one")
        }
        // round down to a multiple of five minutes
        topServicesTimeStamp = topServicesTimeStamp / 300 * 300
        return topServicesTimeStamp
    }

    private suspend fun requestAppConfigDomains(): AppConfigResponse? {
        Logger.info(tag, "Preparing to request app config domains from App Service")

        val identifier: String = preferencesHelper.getStringValue("identifier")
        // The key material name is passed to every dispatch call, so each request method repeats
        // this lookup.
        val cmsKeyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        return try {
            // This endpoint takes an empty string instead of a parameter map.
            val json = appServiceClient.dispatch(AppServiceEndpoint.GET_APPCONFIG_DOMAINS, "", cmsKeyMaterialName)
            val appConfigResponse: AppConfigResponse = Utils.fromJson(json, AppConfigResponse::class.java) as AppConfigResponse
            Logger.info(tag, "Successfully requested app config domains")
            // Stored only after parsing succeeds, so a failed request leaves the cache null.
            domains = appConfigResponse
            appConfigResponse
        } catch (e: Exception) {
            Logger.error(tag, "Unable to request app config domains : $e")
            null
        }
    }

    private suspend fun requestServiceCatalog(): ServiceCatalogWrapper? {
        Logger.info(tag, "Preparing to request service catalog update from App Service")

        val identifier: String = preferencesHelper.getStringValue("identifier")
        val cmsKeyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        val timestamp: Int = getCatalogVersionTimestamp()
        // The server receives the rounded timestamp from getCatalogVersionTimestamp as a string
        // parameter.
        val params = mapOf("timestamp" to timestamp.toString())

        Logger.info(tag, "Requesting service catalog update with timestamp param $timestamp")
        var serviceCatalogVersionTs: Int
        try {
            // NTP time is read before the request is sent, so the wrapper's version reflects when
            // the request started; milliseconds are divided by 1000 before narrowing to Int.
            serviceCatalogVersionTs = (NtpClientWrapper.currentNtpTimeMillis() / 1000).toInt() // UTC version timestamp (in seconds)
            return try {
                val json = appServiceClient.dispatch(AppServiceEndpoint.GET_SERVICE_CATALOG, params, cmsKeyMaterialName)
                val serviceCatalogResponse = Utils.fromJson(json, ServiceCatalogResponse::class.java) as ServiceCatalogResponse
                Logger.info(tag, "Successfully requested service catalog")
                serviceCatalog = ServiceCatalogWrapper(serviceCatalogResponse.services, serviceCatalogVersionTs)
                serviceCatalog
            } catch (e: AccessIssueException) {
                throw e
            } catch (e: Exception) {
                Logger.error(tag, "Unable to request service catalog : $e")
                null
            }
        } catch (e: AccessIssueException) {
            throw e
        } catch (e: Exception) {
            Logger.error(tag, "Unable to request service catalog : $e")
            return null
        }
    }

    private suspend fun requestTopServices(): TopServicesWrapper? {
        Logger.info(tag, "Preparing to request top services update from App Service")

        val identifier: String = preferencesHelper.getStringValue("identifier")
        val cmsKeyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        val timestamp: Int = getTopServicesVersionTimestamp()
        // Along with the rounded timestamp, a fixed rank of 50 and the android platform are sent
        // with every top-services request.
        val params = mapOf(
            "timestamp" to timestamp.toString(),
            "rank" to "50",
            "platform" to "android"
        )

        var topServicesVersionTs: Int
        try {
            // Same ordering as the catalog request: the version time is captured before the
            // dispatch.
            topServicesVersionTs = (NtpClientWrapper.currentNtpTimeMillis() / 1000).toInt() // UTC version timestamp (in seconds)
            return try {
                val json: String = appServiceClient.dispatch(AppServiceEndpoint.GET_TOP_SERVICES, params, cmsKeyMaterialName)
                val topServicesResponse = Utils.fromJson(json, TopServicesResponse::class.java) as TopServicesResponse
                Logger.info(tag, "Successfully requested top services")
                // The wrapper pairs the parsed list with the NTP-derived version and becomes the
                // cached value.
                topServices = TopServicesWrapper(topServicesResponse.topServices, topServicesVersionTs)
                topServices
            } catch (e: AccessIssueException) {
                throw e
            } catch (e: Exception) {
                Logger.error(tag, "Unable to request top services: $e")
                null
            }
        } catch (e: AccessIssueException) {
            throw e
        } catch (e: Exception) {
            Logger.error(tag, "Unable to request top services: $e")
            return null
        }
    }

    /**
     * Returns the cached domains without a network call once one request has succeeded.
     */
    override suspend fun getAppConfigDomains(): AppConfigResponse? = domains ?: requestAppConfigDomains()

    override suspend fun getServiceCatalog(): ServiceCatalogWrapper? = serviceCatalog ?: requestServiceCatalog()

    /**
     * A null return means the request failed or an exception was caught; AccessIssueException
     * propagates out of this call instead.
     */
    override suspend fun getTopServices(): TopServicesWrapper? = topServices ?: requestTopServices()
}
