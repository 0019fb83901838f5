/*
 * Turns a metric event into a JSON record and hands it to MetricsFileWriter, with the work done in
 * a background coroutine. submitMetric is the only public entry point. It picks a dimension
 * builder through buildDimensions by MetricType and appends the region. When sendToS3 is set it
 * also appends the device-wide global dimensions and marks the destination as S3, otherwise
 * CloudWatch. It then appends the caller's custom dimensions, wraps everything in MetricData and
 * serializes it with the shared Gson. The companion holds gson, preferencesHelper and
 * applicationContext, all resolved from SharedModuleDIWrapper, so that wrapper must be ready
 * before MetricGenerator is first touched.
 */
package com.amazon.enterprise.access.android.shared.metrics

import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.data.dataprovider.MetricData
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.models.MetricDestination
import com.amazon.enterprise.access.android.shared.metrics.models.MetricDimension
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.BrowserMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.MetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.NetworkSpeed
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.NetworkType
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.PerformanceMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.ServiceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.Utils
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.amazonaws.services.cloudwatch.model.Dimension
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MetricGenerator {
    companion object {
        private val tag = MetricGenerator::class.java.simpleName
        /**
         * UPPER_CAMEL_CASE makes Gson capitalise each field name in the JSON, so a field named
         * metricName is written as "MetricName". The private setter keeps other classes from
         * swapping the serializer.
         */
        var gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()
            private set
        /**
         * This and the next property are evaluated once, when the companion object is initialized.
         * If SharedModuleDIWrapper has no component or context at that moment, initialization of
         * the whole companion fails.
         */
        val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
        val applicationContext = SharedModuleDIWrapper.context.applicationContext

        /**
         * Checks if App is running inside a work profile
         * If app is not running inside a work profile - throw exception
         */
        @Throws(Exception::class)
        private fun checkWorkProfile() {
            val devicePolicyManager = applicationContext
                .getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            // activeAdmins can be null when no device admin is active, which leaves
            // isAdminProfileOwner false and leads to the throw below.
            val admins = devicePolicyManager.activeAdmins
            var isAdminProfileOwner = false
            if (admins != null) {
                for (el in admins) {
                    val packageName = el.packageName
                    Logger.info(
                        tag,
                        "packageName: $packageName isProfileOwner: ${devicePolicyManager.isProfileOwnerApp(packageName)}"
                    )
                    // The first active admin whose package is a profile owner settles the check,
                    // and the loop stops there.
                    if (devicePolicyManager.isProfileOwnerApp(packageName)) {
                        isAdminProfileOwner = true
                        break
                    }
                }
            }
            // The exception acts as a signal. getDevicePlatform catches it and falls back to
            // "Android".
            if (!isAdminProfileOwner) {
                Logger.info(tag, "App is not running inside a work profile")
                throw Exception("App is not running inside a work profile")
            }
        }

        /**
         * Build dimension list for app metrics.
         *
         * @param metricInfo
         * @return
         */
        private fun buildAppDimensions(metricInfo: AppMetricInfo): MutableList<Dimension> {
            val dimensionList = mutableListOf<Dimension>()
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.EVENT_NAME.value)
                    .withValue(metricInfo.eventName.value)
            )
            return dimensionList
        }

        /**
         * Build dimension list for browser metrics.
         *
         * @param metricInfo
         * @return
         */
        private fun buildBrowserDimensions(metricInfo: BrowserMetricInfo): MutableList<Dimension> {
            val dimensionList = mutableListOf<Dimension>()
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.EVENT_NAME.value)
                    .withValue(metricInfo.eventName.value)
            )
            return dimensionList
        }

        /**
         * Build the dimension list based on the type of metric.
         *
         * @param metricInfo
         * @return
         * @throws InvalidMetricTypeException
         */
        private fun buildDimensions(metricType: MetricType, metricInfo: MetricInfo): MutableList<Dimension> {
            // The cast is chosen only by metricType and is not checked against the real class of
            // metricInfo. A mismatch throws ClassCastException inside the coroutine, and the
            // metric is logged and dropped. AEA_AUTH shares the APP builder, so it needs an
            // AppMetricInfo. Any type not listed here reaches the else branch.
            return when (metricType) {
                MetricType.PERFORMANCE -> buildPerformanceDimensions(metricInfo as PerformanceMetricInfo)
                MetricType.APP, MetricType.AEA_AUTH -> buildAppDimensions(metricInfo as AppMetricInfo)
                MetricType.CORP_SERVICES, MetricType.OWNED_SERVICES, MetricType.CONSUMED_SERVICES -> buildServiceDimensions(
                    metricType,
                    metricInfo as ServiceMetricInfo
                )
                MetricType.BROWSER -> buildBrowserDimensions(metricInfo as BrowserMetricInfo)
                else -> throw InvalidMetricTypeException("Invalid Metric Type Found: $metricType")
            }
        }

        /**
         * Build dimension list for performance metrics.
         *
         * @param metricInfo
         * @return
         */
        private fun buildPerformanceDimensions(metricInfo: PerformanceMetricInfo): MutableList<Dimension> {
            val dimensionList = mutableListOf<Dimension>()
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.EVENT_NAME.value)
                    .withValue(metricInfo.eventName.value)
            )
            // Network type and speed are read when the coroutine runs, not when submitMetric was
            // called, so they describe the network at build time.
            val networkType: NetworkType = NetworkInfoRetriever.getNetworkType()
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.NETWORK_TYPE.value)
                    .withValue(networkType.value)
            )
            val networkSpeed: NetworkSpeed = NetworkInfoRetriever.getNetworkSpeed()
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.NETWORK_SPEED.value)
                    .withValue(networkSpeed.value)
            )
            return dimensionList
        }

        /**
         * Build dimension list for service metrics.
         *
         * @param metricType
         * @param metricInfo
         * @return
         */
        private fun buildServiceDimensions(
            metricType: MetricType,
            metricInfo: ServiceMetricInfo
        ): MutableList<Dimension> {
            val dimensionList = mutableListOf<Dimension>()
            // CORP_SERVICES reaches the else branch, so its API name is stored under
            // CORP_SERVICE_NAME. OWNED_SERVICES and CONSUMED_SERVICES each get their own dimension
            // name.
            val dimensionName: MetricDimension = when (metricType) {
                MetricType.OWNED_SERVICES -> MetricDimension.API_NAME_OWNED
                MetricType.CONSUMED_SERVICES -> MetricDimension.API_NAME_CONSUMED
                else -> MetricDimension.CORP_SERVICE_NAME
            }
            dimensionList.add(
                Dimension()
                    .withName(dimensionName.value)
                    .withValue(metricInfo.apiName)
            )
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.RESOURCE.value)
                    .withValue(metricInfo.resource)
            )
            dimensionList.add(
                Dimension()
                    .withName(MetricDimension.HTTP_METHOD.value)
                    .withValue(metricInfo.method.name)
            )
            return dimensionList
        }

        private fun getAppVersion(): String {
            // "NA" is returned when the package lookup throws, or when versionName is null and the
            // !! raises an exception that the catch below absorbs.
            var appVersion = "NA"
            try {
                val packageInfo: PackageInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
                appVersion = packageInfo.versionName!!
            } catch (e: Exception) {
                Logger.error(tag, "Unable to find app version $e")
            }
            return appVersion
        }

        /**
         * Returns Android if not running inside work profile or returns AndroidForWork if running inside work profile
         */
        private fun getDevicePlatform(): String {
            // Both checks must pass before "AndroidForWork" is reported. checkWorkProfile runs
            // first, so the managed-configuration check is only reached for a profile owner. An
            // exception from either check leaves "Android".
            var devicePlatform = "Android"
            try {
                checkWorkProfile()
                Logger.info(tag, "App running inside a work profile")
                ManagedConfiguration.verifyEMMWorkProfileIdentifierSetStatus()
                Logger.info(tag, "Work Profile Managed Config set by EMM. App inside AEA EMM Work Profile")
                devicePlatform = "AndroidForWork"
            } catch (e: Exception) {
            }
            return devicePlatform
        }

        private suspend fun getGlobalDimensions(): MutableList<Dimension> {
            val dimensionList = mutableListOf<Dimension>()
            // One try covers every add below, so a failure keeps the dimensions already added and
            // drops the rest. For example, if the device identifier lookup throws, the returned
            // list is empty.
            try {
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.UUID.value)
                        .withValue(
                            with(Utils.UserPreferences) { preferencesHelper.getDeviceIdentifier() }
                        )
                )
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.AEA_VERSION.value)
                        .withValue(getAppVersion())
                )
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.DEVICE_MAKE.value)
                        .withValue(Build.MANUFACTURER.lowercase(Locale.getDefault()))
                )
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.DEVICE_MODEL.value)
                        .withValue(Build.MODEL.lowercase(Locale.getDefault()))
                )
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.DEVICE_PLATFORM.value)
                        .withValue(getDevicePlatform())
                )
                // The API level is sent as its decimal string, for example 33 becomes "33".
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.DEVICE_PLATFORM_VERSION.value)
                        .withValue(Build.VERSION.SDK_INT.toString())
                )
                dimensionList.add(
                    Dimension()
                        .withName(MetricDimension.DEVICE_PLATFORM_SECURITY_PATCH_VERSION.value)
                        .withValue(Build.VERSION.SECURITY_PATCH)
                )
            } catch (e: Exception) {
                Logger.error(tag, "Error in fetching global dimensions")
            }

            return dimensionList
        }

        @SuppressLint("SuspiciousIndentation")
        private suspend fun getRegionDimension(): Dimension {
            // This local preferencesHelper shadows the companion property of the same name and is
            // read from the same DI component.
            val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
            var region = "N/A"

            try {
                // A null region and an exception both keep "N/A", so the region dimension is
                // always present for both destinations.
                region = with(Utils.UserPreferences) { preferencesHelper.getRegistrationRegion() } ?: region
            } catch (e: Exception) {
                Logger.warning(tag, "Unable to find device region")
            }

            return Dimension()
                .withName(MetricDimension.REGION.value)
                .withValue(region)
        }

        /**
         * Submit metrics based on the type of metric. This method will build the metric json and
         * write the json into the metric file
         *
         * @param metricType
         * @param metricInfo
         * @param sendToS3
         */
        @Suppress("TooGenericExceptionCaught")
        fun submitMetric(
            metricType: MetricType,
            metricInfo: MetricInfo,
            sendToS3: Boolean = false,
            customDimensions: List<Dimension> = emptyList()
        ) {
            Logger.info(tag, "Submitting metrics: $metricType")
            try {
                // The body runs on GlobalScope after submitMetric has returned, so the surrounding
                // catch only covers starting the coroutine. Cast failures,
                // InvalidMetricTypeException and writer errors are raised inside the coroutine and
                // logged by its own catch.
                GlobalScope.launch {
                    try {
                    // Dimensions are appended in a fixed order: type-specific, then region, then
                    // global (S3 only), then custom. Names are not de-duplicated, so a custom
                    // dimension that reuses an existing name appears twice.
                    val dimensionList: MutableList<Dimension> = buildDimensions(metricType, metricInfo)
                    dimensionList.add(getRegionDimension())
                    // Do not add global dimensions for cloudwatch
                    var destination: String = MetricDestination.CLOUDWATCH.value
                    if (sendToS3) {
                        dimensionList.addAll(getGlobalDimensions())
                        destination = MetricDestination.S3.value
                    }
                    dimensionList.addAll(customDimensions)
                    // The metric name and unit are passed as their string values, while the
                    // numeric value is passed through unchanged.
                    val metricData = MetricData(metricInfo.metricName.value,
                        dimensionList,
                        value = metricInfo.metricValue,
                        unit = metricInfo.metricUnit.value, destination = destination
                    )
                    val jsonString = gson.toJson(metricData)
                    // The file write happens on the coroutine's thread. Its failures are caught by
                    // the inner catch below, not by the one around launch.
                    MetricsFileWriter.writeToMetricFile(jsonString)
                    } catch (e: Exception) {
                        Logger.error(tag, "Unable to generate metric for $metricType: ${e.message}")
                    }
                }
            } catch (e: Exception) {
                Logger.error(tag, "Unable to generate metric for $metricType: ${e.message}")
            }
        }
    }
}
