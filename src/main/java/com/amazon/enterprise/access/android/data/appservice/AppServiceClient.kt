package com.amazon.enterprise.access.android.data.appservice

/**
 * The three dispatch overloads differ in what they send: query parameters, or a String body. Two
 * of them also take a signing key name. Each returns the response as a String.
 */
interface AppServiceClient {
    /**
     * Suspendable function to dispatch network calls to the App Service Endpoints. This function
     * makes a network request to the given [endpoint] with the given [queryParams] added to the
     * request and returns the response as a String.
     */
    suspend fun dispatch(
        endpoint: AppServiceEndpoint,
        queryParams: Map<String, String>,
    ): String

    /**
     * Suspendable function to dispatch network calls to the App Service Endpoints. This function
     * makes a network request to the given [endpoint] with the given [body] as the request body,
     * signed with the key named [signingKeyName], and returns the response as a String.
     */
    suspend fun dispatch(
        endpoint: AppServiceEndpoint,
        body: String,
        signingKeyName: String,
    ): String

    /**
     * Suspendable function to dispatch network calls to the App Service Endpoints. This function
     * makes a network request to the given [endpoint] with the given [queryParams], signed with the
     * key named [signingKeyName], and returns the response as a String.
     */
    suspend fun dispatch(
        endpoint: AppServiceEndpoint,
        queryParams: Map<String, String>,
        signingKeyName: String,
    ): String
}
