package com.amazon.enterprise.access.android.shared.metrics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.NetworkSpeed
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.NetworkType

/* This class provides a utility for retrieving the network information */
class NetworkInfoRetriever {
    /**
     * Holds no state; every call queries ConnectivityManager afresh.
     */
    companion object {
        /**
         * Retrieves the network capabilities of the current active network connection.
         *
         * @return The `NetworkCapabilities` of the active network connection if available,
         * otherwise null if no network is connected.
         */
        private fun getActiveNetworkCapabilities(): NetworkCapabilities? {
            val connectivityManager = SharedModuleDIWrapper.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            // Returns null when there is no active network, which callers treat as "not available"
            // or OTHER.
            return connectivityManager.getNetworkCapabilities(activeNetwork)
        }

        /**
         * Classifies the network speed based on the downstream bandwidth in Kbps.
         *
         * @param downstreamKbps The downstream bandwidth of the network in Kbps.
         * @return A [NetworkSpeed] indicating the network speed:
         * - [NetworkSpeed.GT2MBPS] if the downstream bandwidth is greater than 2 Mbps.
         * - [NetworkSpeed.LTE2MBPS] if the downstream bandwidth is less than or equal to 2 Mbps.
         */
        private fun classifySpeed(downstreamKbps: Int): NetworkSpeed {
            return when {
                // 2000 Kbps stands for 2 Mbps. Exactly 2000 gives LTE2MBPS and 2001 gives GT2MBPS.
                downstreamKbps > 2000 -> NetworkSpeed.GT2MBPS
                else -> NetworkSpeed.LTE2MBPS
            }
        }

        /**
         * Determines the network speed based on the current active network connection.
         *
         * @return A [NetworkSpeed] indicating the network speed:
         * - [NetworkSpeed.GT2MBPS] if the downstream bandwidth is greater than 2 Mbps.
         * - [NetworkSpeed.LTE2MBPS] if the downstream bandwidth is less than or equal to 2 Mbps.
         * - [NetworkSpeed.NOT_AVAILABLE] if no network connection is available.
         */
        fun getNetworkSpeed(): NetworkSpeed {
            val capabilities = getActiveNetworkCapabilities()
            // The bandwidth is a plain Int, so this is null only when no capabilities were found.
            val downstreamKbps = capabilities?.linkDownstreamBandwidthKbps
            val speed = if (downstreamKbps != null) {
                classifySpeed(downstreamKbps)
            } else {
                NetworkSpeed.NOT_AVAILABLE
            }
            return speed
        }

        /**
         * Determines the type of the current active network connection.
         *
         * @return A [NetworkType] indicating the type of the active network:
         * - [NetworkType.CELLULAR] if the active network is a cellular connection.
         * - [NetworkType.WIFI] if the active network is a Wi-Fi connection.
         * - [NetworkType.OTHER] if the active network is neither cellular nor Wi-Fi or no network is active.
         */
        fun getNetworkType(): NetworkType {
            val capabilities = this.getActiveNetworkCapabilities()
            return when {
                capabilities == null -> NetworkType.OTHER
                // Cellular is checked first, so a network that reports both transports counts as
                // CELLULAR.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                else -> NetworkType.OTHER
            }
        }

        /**
         * Checks if the device has an active internet connection.
         *
         * @throws InternetUnavailableException if there is no active network connection or it is not connecting.
         */
        @Throws(InternetUnavailableException::class)
        fun checkInternetAvailable() {
            val connectivityManager = SharedModuleDIWrapper.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A network that is still connecting passes the check, so a link that is not fully up
            // does not throw. The null check comes first and guards the property access.
            val activeConnectedOrConnectingNetwork = (activeNetworkInfo != null) && activeNetworkInfo.isConnectedOrConnecting
            if (!activeConnectedOrConnectingNetwork) {
                throw InternetUnavailableException()
            }
        }
    }
}
