/*
 * Sends signed and unsigned requests to an app service through Retrofit and returns each response
 * as a string from the request helper. For signed calls, a dispatch overload reads the stored
 * "identifier" preference and builds a JWT. The JWT's audience is the endpoint's HTTP method name
 * and resource joined by a colon, and it is signed with the caller's key and sent as the
 * Authorization header. Two fixed maps supply both that audience and the method label passed to
 * the request helper. Each overload accepts only a fixed set of endpoints and turns any other into
 * UnsupportedValueTypeException.
 */
package com.amazon.enterprise.access.android.data.appservice

import com.amazon.enterprise.access.android.claims.JsonWebToken
import com.amazon.enterprise.access.android.data.pdm.models.JwtBase
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.net.StringRequestHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.ServerHost
import com.amazon.enterprise.access.android.shared.utils.Utils
import com.amazon.enterprise.access.android.utils.Constants
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Keeps no mutable state of its own beyond the two fixed maps; the preferences, signer, Retrofit
 * service and request helper are all supplied by the caller.
 */
class AppServiceClientImpl(
    private val preference: PreferencesHelper,
    private val jwtSigner: JsonWebToken,
    private val appService: AppService,
    private val stringRequestHelper: StringRequestHelper
) : AppServiceClient {

    /**
     * Tag passed to every Logger call in this class.
     */
    private val tag = AppServiceClientImpl::class.java.simpleName

    // methodMap is used to determine the method type for the service request and for jwt audience and
    // resource is used to determine the resource for the jwt audience claim
    private val requestMethodMap = mapOf(
        AppServiceEndpoint.CREATE_FEEDBACK to Constants.HttpMethod.POST,
        AppServiceEndpoint.REVOKE_URL to Constants.HttpMethod.POST,
        AppServiceEndpoint.GET_DATA_KEY_URL to Constants.HttpMethod.GET,
        AppServiceEndpoint.POST_DATA_KEY_URL to Constants.HttpMethod.POST,
        AppServiceEndpoint.GET_SERVICE_CATALOG to Constants.HttpMethod.GET,
        AppServiceEndpoint.GET_TOP_SERVICES to Constants.HttpMethod.GET,
        AppServiceEndpoint.GET_DEVICE_SUPPORT to Constants.HttpMethod.GET,
        AppServiceEndpoint.GET_APPCONFIG_DOMAINS to Constants.HttpMethod.GET,
        AppServiceEndpoint.GET_FEATURE_FLAGS to Constants.HttpMethod.GET,
        AppServiceEndpoint.GET_COGNITO_IDENTITY to Constants.HttpMethod.GET,
    )

    /**
     * For the signed endpoints these resource names match the Retrofit paths in AppService;
     * GET_DEVICE_SUPPORT has no entry and is only sent by the unsigned overload, which never
     * builds a JWT.
     */
    private val requestResourceMap = mapOf(
        AppServiceEndpoint.CREATE_FEEDBACK to "feedback",
        AppServiceEndpoint.REVOKE_URL to "revoke",
        AppServiceEndpoint.GET_DATA_KEY_URL to "data-key",
        AppServiceEndpoint.POST_DATA_KEY_URL to "data-key",
        AppServiceEndpoint.GET_SERVICE_CATALOG to "services",
        AppServiceEndpoint.GET_TOP_SERVICES to "services/top",
        AppServiceEndpoint.GET_APPCONFIG_DOMAINS to "app-config/allowed-domains",
        AppServiceEndpoint.GET_FEATURE_FLAGS to "app-config/feature-flags",
        AppServiceEndpoint.GET_COGNITO_IDENTITY to "cognito-identity",
    )

    /**
     * Builds the full Cognito identity URL, prefixing the host with the stored registration region
     * when one exists.
     */
    private suspend fun getCognitoIdentityEndpoint(): String {
        // The region comes from a Utils.UserPreferences extension on the preferences helper; a
        // null result selects the unprefixed URL.
        val region = with(Utils.UserPreferences) { preference.getRegistrationRegion() }
        if (region == null) {
            return ServerHost.url(AppServiceEndpoint.GET_COGNITO_IDENTITY.value).also {
                Logger.info(tag, "returning $it")
            }
        } else {
            val endpointParts =
                AppServiceEndpoint.GET_COGNITO_IDENTITY.value.split("://")
            val scheme = endpointParts[0]
            // Prefix the host with the stored value
            val joinedHost = listOf(region, endpointParts[1]).joinToString(".")
            return ServerHost.url(listOf(scheme, joinedHost).joinToString("://")).also { endpoint ->
                Logger.info(tag, "returning $endpoint")
            }
        }
    }

    /**
     * With CREATE_FEEDBACK, this yields the POST method's name, a colon and "feedback". An
     * endpoint missing from either map renders that part as "null", as Kotlin string templates do
     * for null.
     */
    private suspend fun getRequestAudience(endpoint: AppServiceEndpoint): String {
        val method = requestMethodMap[endpoint]
        val resource = requestResourceMap[endpoint]
        return "${method?.name}:${resource}"
    }

    private suspend fun prepareHeaderJwt(
        endpoint: AppServiceEndpoint,
        keyName: String,
        uuid: String
    ): String {
        /*
         * Builds the JWT claims for the request and signs them with the given key.
         *
         * Returns:
         *     the signed JWT used as the Authorization header.
         */
        val audience = getRequestAudience(endpoint)
        // A new wrapper is created on each call, and its expiry, issued-at, not-before and ID
        // values fill the time and token-ID claims.
        val jwtValueWrapper = JwtValueWrapper()
        val payload = JwtBase(
            sub = uuid,
            exp = jwtValueWrapper.expiry,
            iat = jwtValueWrapper.issuedAt,
            nbf = jwtValueWrapper.notBefore,
            jti = jwtValueWrapper.jwtID,
            aud = audience
        )
        // Fully qualified because the imported Utils name already refers to the shared utils
        // class.
        val jwtBody = com.amazon.enterprise.access.android.utils.Utils.toJson(payload)
        Logger.verbose(tag, "Successfully prepared request header: $payload")
        // The JSON payload is signed with the named key, and the resulting string goes out
        // unchanged as the Authorization header value.
        return jwtSigner.generateJWT(keyName, jwtBody)
    }

    /**
     * Overload for endpoints sent with a string body; it also serves the allowed-domains GET,
     * which ignores the body.
     */
    override suspend fun dispatch(endpoint: AppServiceEndpoint, body: String, signingKeyName: String): String {
        Logger.verbose(tag, "Preparing to dispatch request for ${endpoint.value}")
        // The stored identifier becomes the JWT subject claim.
        val uuid = preference.getStringValue("identifier").also {
            Logger.verbose(tag, "Retrieving UUID: $it")
        }
        // The JWT is signed before the endpoint is matched, so an unsupported endpoint still costs
        // one signing before the exception.
        val signature = prepareHeaderJwt(
            endpoint = endpoint,
            keyName = signingKeyName,
            uuid = uuid
        ).also {
            Logger.verbose(tag, "Request signature header prepared")
        }

        // An endpoint without an HTTP method mapping is reported as unsupported
        return try {
            // Each branch calls requestMethodMap.getValue, which throws NoSuchElementException
            // when the endpoint has no entry; the catch below maps that exception to
            // UnsupportedValueTypeException.
            when (endpoint) {
                AppServiceEndpoint.CREATE_FEEDBACK -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.postCreateFeedback(
                        signature, body
                    ),
                )

                AppServiceEndpoint.REVOKE_URL -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.postRevoke(
                        signature, body
                    ),
                )

                AppServiceEndpoint.POST_DATA_KEY_URL -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.postDataKey(
                        signature, body
                    ),
                )

                // Only the signature is passed here, so any body given for this endpoint is not
                // sent.
                AppServiceEndpoint.GET_APPCONFIG_DOMAINS -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.getAppConfigDomains(signature),
                )

                else -> throw UnsupportedValueTypeException()
            }
        } catch (e: NoSuchElementException) {
            // Callers see one exception type, whether the endpoint is unmatched or unmapped.
            throw UnsupportedValueTypeException()
        }
    }

    /**
     * Overload for signed GET requests that carry query parameters instead of a body.
     */
    override suspend fun dispatch(
        endpoint: AppServiceEndpoint,
        queryParams: Map<String, String>,
        signingKeyName: String
    ): String {
        Logger.verbose(tag, "Preparing to dispatch request for ${endpoint.value}")
        val uuid = preference.getStringValue("identifier").also {
            Logger.verbose(tag, "Retrieving UUID: $it")
        }
        // The audience depends only on the endpoint, so for Cognito identity it names
        // "cognito-identity" whatever region prefix the URL gets.
        val signature = prepareHeaderJwt(
            endpoint = endpoint,
            keyName = signingKeyName,
            uuid = uuid,
        ).also {
            Logger.verbose(tag, "Request signature header prepared")
        }

        // An endpoint without an HTTP method mapping is reported as unsupported
        return try {
            when (endpoint) {
                AppServiceEndpoint.GET_DATA_KEY_URL -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.getDataKey(
                        queryParams, signature
                    ),
                )

                AppServiceEndpoint.GET_SERVICE_CATALOG -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.getServiceCatalog(
                        queryParams, signature
                    ),
                )

                AppServiceEndpoint.GET_TOP_SERVICES -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.getTopService(
                        queryParams, signature
                    ),
                )

                AppServiceEndpoint.GET_FEATURE_FLAGS -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.getFeatureFlags(
                        queryParams, signature
                    ),
                )

                // getCognitoIdentityEndpoint runs twice, once for the label given to the request
                // helper and once for the Retrofit @Url argument, and it reads the region
                // preference each time. Because the URL passed to @Url is absolute, Retrofit sends
                // the request there instead of to the base URL.
                AppServiceEndpoint.GET_COGNITO_IDENTITY -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = getCognitoIdentityEndpoint(),
                    call = appService.getCognitoIdentity(
                        url = getCognitoIdentityEndpoint(),
                        queryParams, signature
                    ),
                )

                else -> throw UnsupportedValueTypeException()
            }
        } catch (e: NoSuchElementException) {
            throw UnsupportedValueTypeException()
        }
    }

    /**
     * Unsigned overload: it reads no preferences, signs nothing and sends no Authorization header.
     */
    override suspend fun dispatch(endpoint: AppServiceEndpoint, queryParams: Map<String, String>): String {
        Logger.verbose(tag, "Preparing to dispatch request for ${endpoint.value}")

        // An endpoint without an HTTP method mapping is reported as unsupported
        return try {
            when (endpoint) {
                // Device support is the only endpoint this overload accepts, and the query
                // parameters are passed through unchanged.
                AppServiceEndpoint.GET_DEVICE_SUPPORT -> stringRequestHelper.performNetworkCall(
                    httpMethod = requestMethodMap.getValue(endpoint).value,
                    endpoint = endpoint.value,
                    call = appService.getDeviceSupport(
                        queryParams
                    ),
                )

                else -> throw UnsupportedValueTypeException()
            }
        } catch (e: NoSuchElementException) {
            // Maps a missing method entry for device support to the same exception as an unmatched
            // endpoint.
            throw UnsupportedValueTypeException()
        }
    }

    /**
     * Retrofit interface for the app service endpoints.
     */
    interface AppService {
        /**
         * Each method returns a Call<String> that dispatch creates and hands to
         * performNetworkCall. Relative paths resolve against the base URL of the Retrofit instance
         * that implements this interface.
         */
        @Headers("Content-Type: application/json")
        @GET("data-key")
        fun getDataKey(
            @QueryMap query: Map<String, String>, @Header("Authorization") signature: String
        ): Call<String>

        @Headers("Content-Type: application/json")
        @GET("services")
        fun getServiceCatalog(
            @QueryMap query: Map<String, String>, @Header("Authorization") signature: String
        ): Call<String>

        @Headers("Content-Type: application/json")
        @GET("services/top")
        fun getTopService(
            @QueryMap query: Map<String, String>, @Header("Authorization") signature: String
        ): Call<String>

        @Headers("Content-Type: application/json")
        @GET("app-config/allowed-domains")
        fun getAppConfigDomains(
            @Header("Authorization") signature: String
        ): Call<String>

        /**
         * It is the only method here without a Content-Type or Authorization header, matching its
         * use by the unsigned overload.
         */
        @GET("app-config/public/device-support")
        fun getDeviceSupport(
            @QueryMap query: Map<String, String>
        ): Call<String>

        @Headers("Content-Type: application/json")
        @GET("app-config/feature-flags")
        fun getFeatureFlags(
            @QueryMap query: Map<String, String>, @Header("Authorization") signature: String
        ): Call<String>

        @Headers("Content-Type: application/json")
        @GET
        fun getCognitoIdentity(
            @Url url: String, @QueryMap query: Map<String, String>, @Header("Authorization") signature: String
        ): Call<String>

        /**
         * The POST methods put the signature header first and the raw string body second, matching
         * the argument order in the body-carrying dispatch.
         */
        @Headers("Content-Type: application/json")
        @POST("data-key")
        fun postDataKey(
            @Header("Authorization") signature: String, @Body body: String
        ): Call<String>

        @Headers("Content-Type: application/json")
        @POST("revoke")
        fun postRevoke(
            @Header("Authorization") signature: String, @Body body: String
        ): Call<String>

        @Headers("Content-Type: application/json")
        @POST("feedback")
        fun postCreateFeedback(
            @Header("Authorization") signature: String, @Body body: String
        ): Call<String>
    }
}
