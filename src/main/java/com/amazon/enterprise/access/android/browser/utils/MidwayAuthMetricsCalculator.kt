package com.amazon.enterprise.access.android.browser.utils

import com.amazon.enterprise.access.android.browser.ui.browser.InvalidAndroidPostureException
import com.amazon.enterprise.access.android.browser.ui.browser.InvalidPathForLatencyMetricException
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.PerformanceMetricInfo
import com.amazon.enterprise.access.android.shared.utils.ItemNotInCacheException
import com.amazon.enterprise.access.android.shared.utils.KeyNotInCacheException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL

/**
 * Class responsible for calculating and submitting
 * metrics related to midway authentication within the browser app.
 */
class MidwayAuthMetricsCalculator {
    companion object {
        /**
         * Process-wide stack of recorded "/login" navigations shared by every call. It is cleared
         * after a latency metric, a posture error or a rejected path.
         */
        private var navigationStates: MutableList<PageNavigationState> = mutableListOf()
        private val tag = MidwayAuthMetricsCalculator::class.java.simpleName

        /**
         * Evaluate the navigationStates list to check whether it represents TouchID Metric or not.
         *
         * @param pageNavigationStates The recorded navigation states.
         */
        @Throws(InvalidPathForLatencyMetricException::class)
        private fun validateNavigationPath(pageNavigationStates: List<PageNavigationState>) {
            // Set by any "/login" entry whose reference is not "touchid-android". It only causes a
            // rejection if no touch-id entry follows it.
            var isNotTouchId = false

            // Entries are checked oldest first, so the earliest matching "/login" entry decides
            // the outcome. A path with no "/login" entries passes.
            for (item in pageNavigationStates) {
                val isOneTimeLDAP = item.path!! == "/login" && item.reference == "one-time-ldap"
                if (isOneTimeLDAP) throw InvalidPathForLatencyMetricException()

                val isTouchID = item.path!! == "/login" && item.reference == "touchid-android"
                // A touch-id login accepts the whole path even if other login entries come after
                // it.
                if (isTouchID) return

                // This also covers a null reference.
                val isNotOneTimeLDAP = item.path!! == "/login" && item.reference != "touchid-android"
                if (isNotOneTimeLDAP) isNotTouchId = true
            }

            if (isNotTouchId) throw InvalidPathForLatencyMetricException()
        }

        /**
         * Function to retrieve biometric authentication latency from the cache.
         * Returns 0 if the value is not present in the cache.
         */
        private suspend fun getBiometricAuthLatency(): Long {
            // Zero doubles as "no biometric duration cached", which the caller reads as plain auth
            // rather than ReAuth.
            var biometricAuthLatency: Long = 0

            try {
                val appDataCache = SharedModuleDIWrapper.component.appDataCache
                biometricAuthLatency =
                    appDataCache.get("biometric_auth_success_duration")!!.toLong()
                // Removed after reading so the same duration cannot be subtracted from a later
                // metric.
                appDataCache.remove("biometric_auth_success_duration")
            } catch (e: ItemNotInCacheException) {
                Logger.error(tag, "Item not found: ${e.message}")
            } catch (e: KeyNotInCacheException) {
                Logger.error(tag, "Key not found: ${e.message}")
            }

            return biometricAuthLatency
        }

        /**
         * Submit the Invalid Android Posture metric.
         */
        private suspend fun submitInvalidPostureMetric() {
            Logger.info(tag, "Submitting Invalid Android Posture Metric")
            val appMetricInfo = AppMetricInfo(
                metricName = MetricName.COUNT,
                metricValue = 1.0,
                metricUnit = MetricUnit.COUNT,
                eventName = EventName.INVALID_ANDROID_POSTURE
            )
            MetricGenerator.submitMetric(MetricType.APP, appMetricInfo)
        }

        /**
         * Submit the Midway Auth Latency metric.
         * @param midwayAuthLatency latency value
         */
        private suspend fun submitMidwayAuthLatencyMetric(midwayAuthLatency: Long) {
            Logger.info(tag, " submitting Midwaay auth Latency Metric")
            val performanceMetricInfo = PerformanceMetricInfo(
                metricName = MetricName.LATENCY,
                metricValue = midwayAuthLatency.toDouble(),
                metricUnit = MetricUnit.MILLISECONDS,
                eventName = EventName.MIDWAY_AUTH_LATENCY
            )
            MetricGenerator.submitMetric(MetricType.PERFORMANCE, performanceMetricInfo)
        }

        /**
         * Submit the Midway ReAuth Latency metric.
         * @param midwayReAuthLatency latency value
         */
        private suspend fun submitMidwayReAuthLatencyMetric(midwayReAuthLatency: Long) {
            Logger.info(tag, "submitting Midway ReAuth Latency Metric")
            val performanceMetricInfo = PerformanceMetricInfo(
                metricName = MetricName.LATENCY,
                metricValue = midwayReAuthLatency.toDouble(),
                metricUnit = MetricUnit.MILLISECONDS,
                eventName = EventName.MIDWAY_RE_AUTH_LATENCY
            )
            MetricGenerator.submitMetric(MetricType.PERFORMANCE, performanceMetricInfo)
        }

        /**
         * Function to checkPostureError by parsing navigation state from the given URL.
         * @param url to parse
         * @throws InvalidAndroidPostureException if URL is Posture Error
         */
        @Throws(InvalidAndroidPostureException::class, MalformedURLException::class)
        private fun checkPostureError(url: String) {
            val pageNavigationState = parseNavigationState(url)
            // Any path containing "/posture-error" counts, including nested paths.
            if (pageNavigationState.path?.contains("/posture-error") == true) {
                throw InvalidAndroidPostureException()
            }
        }

        /**
         * Function to Record Login Navigation by parsing navigation state from the given URL.
         * @param url to parse
         */
        @Throws(MalformedURLException::class)
        private fun recordLoginNavigation(url: String) {
            val pageNavigationState = parseNavigationState(url)
            // Model navigationStates as a stack
            if (pageNavigationState.path?.contains("/login") == true) {
                navigationStates.add(pageNavigationState)
            }
        }

        /**
         * Method to evaluate the Midway Auth metrics for the current navigation state.
         * @param url to evaluate
         */
        fun evaluateMidwayAuthForMetrics(url: String) {
            try {
                val currentNavigationState = parseNavigationState(url)
                // The top is read before this URL is recorded, so the comparison below is against
                // the previous entry.
                val lastStateRecorded = navigationStates.lastOrNull()

                recordLoginNavigation(url)
                // Runs after recording; the posture handler clears the stack anyway.
                checkPostureError(url)

                // Proceed only when the same host was navigated to twice in a row
                if (lastStateRecorded != currentNavigationState) return
                // we don't care about the excluded
                if (currentNavigationState.hostname.equals(
                        Constants.BrowserMetrics.excludedHostname,
                        ignoreCase = false
                    ) == true
                ) {
                    return
                }

                // we stored midway-auth two times here, because we need to remove one from the stack
                // since both were the same element
                validateNavigationPath(navigationStates)
                // Drops the top entry so the same-host pair is counted once before measuring.
                navigationStates.removeAt(navigationStates.size - 1)

                if (navigationStates.isNotEmpty()) {
                    // for Midway Auth Latency
                    var beforeLoginNavState =
                        navigationStates[navigationStates.size - 1]

                    // End point of the latency: the entry now on top, captured before the loops
                    // below pop it.
                    val afterLoginNavState =
                        navigationStates[navigationStates.size - 1]
                    // if bioauth worked properly, then we should filter out all the midway-auth instances
                    // that came one after the another and clear them to obtain the last non midway NavState

                    while (beforeLoginNavState == currentNavigationState &&
                        navigationStates.isNotEmpty()
                    ) {
                        beforeLoginNavState =
                            navigationStates[navigationStates.size - 1]
                        navigationStates.removeAt(navigationStates.size - 1)
                    }
                    // get the last non excluded hostname from the stack
                    while (beforeLoginNavState.hostname.equals(
                            Constants.BrowserMetrics.excludedHostname,
                            ignoreCase = false
                        ) &&
                        navigationStates.isNotEmpty()
                    ) {
                        beforeLoginNavState =
                            navigationStates[navigationStates.size - 1]
                        navigationStates.removeAt(navigationStates.size - 1)
                    }

                    // The coroutine uses the captured start and end states, so the later clear()
                    // cannot change the values it computes.
                    GlobalScope.launch {
                        val biometricAuthLatency = getBiometricAuthLatency()
                        // Biometric time is removed from the span. Example: end 10,500, start
                        // 2,000, biometric 1,200 gives 10,500 - (2,000 + 1,200) = 7,300, submitted
                        // in milliseconds.
                        val midwayAuthLatency =
                            afterLoginNavState.timeStamp - (beforeLoginNavState.timeStamp + biometricAuthLatency)

                        // a cached biometric auth duration selects the ReAuth metric
                        if (biometricAuthLatency != 0L) {
                            submitMidwayReAuthLatencyMetric(midwayReAuthLatency = midwayAuthLatency)
                        } else {
                            submitMidwayAuthLatencyMetric(midwayAuthLatency = midwayAuthLatency)
                        }
                    }
                    // stack cleanup
                    navigationStates.clear()
                }
            } catch (invalidAndroidPostureException: InvalidAndroidPostureException) {
                // Submission is asynchronous, but the stack is cleared right away on the calling
                // thread.
                GlobalScope.launch {
                    submitInvalidPostureMetric()
                }
                // stack cleanup
                navigationStates.clear()
            } catch (malformedURLException: MalformedURLException) {
                // no need to log
            } catch (invalidPathForLatencyMetricException: InvalidPathForLatencyMetricException) {
                Logger.error(
                    tag,
                    invalidPathForLatencyMetricException.message.toString()
                )
                // stack cleanup
                navigationStates.clear()
            } catch (e: Exception) {
                // Catches anything not handled above and only logs it.
                Logger.error(
                    tag,
                    "Method evaluateMidwayAuthForMetrics raised error: ${e.message}"
                )
            }
        }

        /**
         * Function to parse the navigation state from the given URL.
         * @param url to parse
         * @return PageNavigationState
         */
        @Throws(MalformedURLException::class)
        fun parseNavigationState(url: String): PageNavigationState {
            // Each parse takes its own timestamp, so the recorded entry and the state compared
            // with it can differ in time.
            val parsedUrl = URL(url)

            return PageNavigationState(
                hostname = parsedUrl.host,
                path = parsedUrl.path,
                query = parsedUrl.query,
                reference = parsedUrl.ref,
                timeStamp = NtpClientWrapper.currentNtpTimeMillis()
            )
        }

        /**
         * Data class representing a navigation state.
         * It contains the hostname, path, query parameters, reference, and timestamp of a navigation event.
         * Two states are equal when their hostnames are equal.
         *
         * @property hostname The hostname of the URL.
         * @property path The path component of the URL.
         * @property query The query parameters of the URL.
         * @property reference The fragment identifier of the URL.
         * @property timeStamp The timestamp of when the navigation event occurred.
         */
        data class PageNavigationState(
            val hostname: String?,
            val path: String?,
            val query: String?,
            val reference: String?,
            val timeStamp: Long
        ) {
            /**
             * Only the hostname is compared; path, query, reference and timestamp are ignored.
             */
            override fun equals(other: Any?): Boolean {
                return if (other is PageNavigationState) {
                    other.hostname.equals(hostname, ignoreCase = false)
                } else {
                    false
                }
            }
        }

        /**
         * Returns the list of navigation states.
         * @return List of PageNavigationState
         */
        fun getNavigationStates(): MutableList<PageNavigationState> {
            // Returns the live list itself, so callers see later pushes, pops and clears.
            return navigationStates
        }
    }
}
