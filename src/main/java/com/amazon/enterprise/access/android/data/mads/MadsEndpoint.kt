package com.amazon.enterprise.access.android.data.mads

/**
 * Represents the [value] of the endpoints that are exposed by MADS.
 */
enum class MadsEndpoint(val value: String) {
    /**
     * value is the full URL, used in logging and passed to performNetworkCall.
     */
    APP_INSTALL("https://distribution.example/install-link?channel=prod&platform=android"),
    APP_LATEST_VERSION("https://distribution.example/version-manifest?channel=prod&platform=android")
}
