package com.amazon.enterprise.access.android.logging

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.appservice.AppServiceEndpoint
import com.amazon.enterprise.access.android.data.appservice.models.CognitoIdentityResponse
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider
import com.amazonaws.regions.Regions
import kotlinx.coroutines.runBlocking

/**
 * Cognito identity Provider
 *
 * @param appServiceClient for calling [AppServiceEndpoint.GET_COGNITO_IDENTITY] operations
 * @param identifier identifier used to derive the key material name
 * @param preferencesHelper helper to access shared preferences
 * @param region AWS region
 */
class DeveloperAuthenticationProvider(
    private val appServiceClient: AppServiceClient,
    private val identifier: String,
    private val preferencesHelper: PreferencesHelper,
    region: Regions
) : AWSAbstractCognitoDeveloperIdentityProvider(null, null, region) {

    private val tag: String = DeveloperAuthenticationProvider::class.java.simpleName

    override fun getProviderName(): String {
        return "com.amazon.aea"
    }

    override fun refresh(): String {
        Logger.info(tag, "Refreshing cognito credentials")
        // clear the cached token before requesting new credentials
        setToken(null)
        // refresh() must return the token synchronously, so the suspend call blocks the calling
        // thread until the app service responds.
        val cognitoAuthenticationResult = runBlocking {
            getCognitoAuthenticationCredentials()
        }
        this.token = cognitoAuthenticationResult.token
        // Stores the new identity id and token in the base provider. Both come from the same
        // response, so they always stay paired.
        update(cognitoAuthenticationResult.identity_id, this.token)
        return token
    }

    suspend fun getCognitoAuthenticationCredentials(): CognitoIdentityResponse {
        Logger.info(tag, "Retrieving getCognitoAuthenticationCredentials ")
        // The key alias is derived from the identifier and stored preferences, so every request
        // for this identifier uses the same key material.
        val aliasOfKmsKey = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)
        // request the Cognito token and identity id from the app service
        val cognitoIdentityResponseString = this.appServiceClient.dispatch(
            AppServiceEndpoint.GET_COGNITO_IDENTITY,
            emptyMap(),
            aliasOfKmsKey
        )
        Logger.info(tag, "returning from getCognitoAuthenticationCredentials")
        // The cast throws if the parsed result is null or of another type, so a bad response fails
        // the refresh instead of returning a partial identity.
        val cognitoIdentityResponse =
            Utils.fromJson(cognitoIdentityResponseString, CognitoIdentityResponse::class.java) as CognitoIdentityResponse
        return cognitoIdentityResponse
    }

    companion object
}
