/*
 * Maps each app service call to a fixed URL held in value; AppServiceClient dispatch overloads
 * take these constants to pick the request target.
 */
package com.amazon.enterprise.access.android.data.appservice

enum class AppServiceEndpoint(
    val value: String,
) {
    CREATE_FEEDBACK(value = "https://service.example/feedback"),
    REVOKE_URL(value = "https://service.example/revoke"),
    GET_DATA_KEY_URL(value = "https://service.example/data-key"),
    /**
     * Same URL as GET_DATA_KEY_URL, so only the constant, not value, tells these two apart.
     */
    POST_DATA_KEY_URL(value = "https://service.example/data-key"),
    GET_SERVICE_CATALOG(value = "https://service.example/services"),
    GET_TOP_SERVICES(value = "https://service.example/services/top"),
    GET_DEVICE_SUPPORT(value = "https://service.example/app-config/public/device-support"),
    GET_FEATURE_FLAGS(value = "https://service.example/app-config/feature-flags"),
    GET_APPCONFIG_DOMAINS(value = "https://service.example/app-config/allowed-domains"),
    GET_COGNITO_IDENTITY(value = "https://service.example/cognito-identity"),
}
