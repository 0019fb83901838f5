package com.amazon.enterprise.access.android.shared.metrics.models

/**
 * The dimensions for the metrics recorded by the LibMetrics. This is a basic list that covers all
 * of the dimensions we track.
 */
enum class MetricDimension(val value: String) {
    /**
     * Dimension keys follow no single style: spaces, camelCase and snake_case all occur, so a new
     * key's spelling cannot be derived from its constant name.
     */
    EVENT_NAME("Event Name"),
    NETWORK_TYPE("Network Type"),
    NETWORK_SPEED("Network Speed"),
    API_NAME_CONSUMED("ApiNameConsumed"),
    API_NAME_OWNED("ApiNameOwned"),
    CORP_SERVICE_NAME("CorpServiceName"),
    REGION("Region"),
    HTTP_METHOD("Method"),
    RESOURCE("Resource"),
    PATH("Path"),
    UUID("uuid"),
    AEA_VERSION("aea_version"),
    DEVICE_MAKE("device_make"),
    DEVICE_MODEL("device_model"),
    DEVICE_PLATFORM("device_platform"),
    DEVICE_PLATFORM_VERSION("device_platform_version"),
    DEVICE_PLATFORM_SECURITY_PATCH_VERSION("device_platform_security_patch_version"),
}
