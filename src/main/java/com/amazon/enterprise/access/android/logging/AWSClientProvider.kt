/*
 * Builds and caches the AWS clients used for logging and metrics, all backed by one shared Cognito
 * credentials provider kept in the companion object. refreshCognitoCredentialsProvider sets that
 * provider. It first tries developer-authenticated credentials fetched from the app service for
 * the stored device identifier. Otherwise it falls back to an unauthenticated provider in
 * us-west-2. The CloudWatch Logs client and the Firehose recorder are built lazily from that
 * provider and region, and they are kept until the next refresh clears them.
 */
package com.amazon.enterprise.access.android.logging

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.appservice.AppServiceEndpoint
import com.amazon.enterprise.access.android.data.appservice.models.CognitoIdentityResponse
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Constants
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.ServerHost
import com.amazon.enterprise.access.android.shared.utils.Utils.UserPreferences.Companion.getDeviceIdentifier
import com.amazon.enterprise.access.android.utils.Utils
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient
import java.io.File

class AWSClientProvider {

    companion object {
        private val tag: String = AWSClientProvider::class.java.simpleName
        /**
         * Set together with region by each refresh, and null until the first one, which the create
         * methods trigger on demand.
         */
        private var credentialsProvider: AWSCredentialsProvider? = null
        /**
         * Region name paired with credentialsProvider, used to place the CloudWatch client and the
         * Firehose recorder.
         */
        private var region: String? = null

        private val metricsNamespace: String
            = Constants.Metrics.identityPoolId

        private val metricsSubsystem: String
            = Constants.Metrics.unauthenticatedRoleArn

        /**
         * Cached clients, cleared on every refresh so the next getOrCreate call rebuilds them with
         * the current credentials.
         */
        private var cloudWatchClient: AmazonCloudWatchLogsClient? = null
        private var firehoseRecorder: KinesisFirehoseRecorder? = null

        suspend fun getCognitoAuthenticationCredentials(
                prefs: PreferencesHelper,
                client: AppServiceClient,
                deviceIdentifier: String
        ): CognitoIdentityResponse {
            Logger.info(tag, "Retrieving getCognitoAuthenticationCredentials ")
            // Asks the app service for a Cognito identity using the key material name derived from
            // the device identifier; dispatch failures propagate to the caller.
            val responseAsString: String = client.dispatch(
                    AppServiceEndpoint.GET_COGNITO_IDENTITY,
                    emptyMap(),
                    Utils.KeyUtils.cmsKeyMaterialName(deviceIdentifier, prefs),
            )

            Logger.info(tag, "returning from getCognitoAuthenticationCredentials")
            // The response region is also saved as the registration region, but only the first
            // value ever saved is kept.
            val response = Utils.fromJson(responseAsString, CognitoIdentityResponse::class.java) as CognitoIdentityResponse
            saveRegistrationRegion(prefs, response.region)
            return response
        }

        suspend fun refreshCognitoCredentialsProvider(prefs: PreferencesHelper, client: AppServiceClient) {
            // try to fetch the developer provider if there is a device identifier
            try {
                // With no device identifier the developer path is skipped and the unauthenticated
                // provider below is used.
                val deviceIdentifier = prefs.getDeviceIdentifier()
                if(deviceIdentifier != null) {
                    Logger.info(tag, "Fetching developer authenticated provider")
                    val response = getCognitoAuthenticationCredentials(prefs, client, deviceIdentifier)
                    // Regions.fromName throws for an unknown name, which the catch turns into the
                    // unauthenticated fallback.
                    val appServiceRegion = Regions.fromName(response.region)!!
                    val provider = DeveloperAuthenticationProvider(client, deviceIdentifier, prefs, appServiceRegion)
                    credentialsProvider = CognitoCredentialsProvider(provider, cognitoIdentityClient(appServiceRegion))
                    // Stored with the provider so the client factories use the region the identity
                    // was issued for.
                    region = response.region
                    // clear cached objects
                    cloudWatchClient = null
                    firehoseRecorder = null
                    // Returning here keeps the fallback below from overwriting the developer
                    // provider.
                    return
                }
            } catch (e: Exception) {
                // on any failure fall through to default behavior
                Logger.warning(tag, "fetching developer log credentials failed. Defaulting to Unauthenticated credentials")
            }
            // create UnAuthenticated provider as last resort
            Logger.info(tag, "Fetching UnAuthenticated Provider")
            // This path sits outside the try, so a failure while building these clients reaches
            // the caller instead of being caught; the two metrics constants are passed
            // positionally to the provider.
            credentialsProvider = CognitoCredentialsProvider(null, metricsNamespace, metricsSubsystem, null,
                    cognitoIdentityClient(Regions.US_WEST_2), stsClient())
            // Must match the US_WEST_2 client above, since the factories read this name back
            // through Region.getRegion and Regions.fromName.
            region = "us-west-2"
            // clear cached objects
            cloudWatchClient = null
            firehoseRecorder = null
        }

        // The Cognito identity and STS clients the provider would build itself, at the hosts the SDK
        // gives them, through the host setting.
        private fun cognitoIdentityClient(region: Regions) = AmazonCognitoIdentityClient(AnonymousAWSCredentials(),
                ClientConfiguration()).apply { setRegion(Region.getRegion(region)); setEndpoint(ServerHost.url(getEndpoint())) }

        /**
         * Only the unauthenticated fallback uses this client.
         */
        private fun stsClient() = AWSSecurityTokenServiceClient(AnonymousAWSCredentials(), ClientConfiguration())
                .apply { setEndpoint(ServerHost.url(getEndpoint())) }

        // Stores the region only if no registration region has been saved yet
        private suspend fun saveRegistrationRegion(prefs: PreferencesHelper, value: String) {
            if (!prefs.containsKey("RegistrationRegion")) {
                prefs.storeStringValue("RegistrationRegion", value)
            }
        }

        @Throws(ClientNotReadyException::class)
        suspend fun getOrCreateCloudWatchClient(
                prefs: PreferencesHelper,
                client: AppServiceClient
        ): AmazonCloudWatchLogsClient {
            // Returns the cached client when present; otherwise builds one, refreshing credentials
            // first if none exist yet.
            return cloudWatchClient ?: createCloudWatchClient(prefs, client)
        }

        @Throws(ClientNotReadyException::class)
        suspend fun getOrCreateKinesisFirehoseClient(
                prefs: PreferencesHelper,
                client: AppServiceClient,
                metricsFile: File
        ): KinesisFirehoseRecorder {
            // Same caching rule as the CloudWatch client; metricsFile is used only when a new
            // recorder is built, so a cached recorder keeps the file it was created with.
            return firehoseRecorder ?: createKinesisFirehoseClient(prefs, client, metricsFile)
        }

        @Throws(ClientNotReadyException::class)
        private suspend fun createCloudWatchClient(
                prefs: PreferencesHelper,
                client: AppServiceClient
        ): AmazonCloudWatchLogsClient {
            // A refresh runs only when no provider exists, so an existing provider is reused as
            // is.
            if (credentialsProvider == null) {
                refreshCognitoCredentialsProvider(prefs, client)
            }
            if (credentialsProvider == null) {
                // Raised when the refresh leaves no provider, so callers never get a client
                // without credentials.
                throw ClientNotReadyException()
            }

            cloudWatchClient = AmazonCloudWatchLogsClient(credentialsProvider)
            // region is assigned in the same refresh step as credentialsProvider, so it is
            // non-null once the check above passes.
            cloudWatchClient?.setRegion(Region.getRegion(region))
            return cloudWatchClient as AmazonCloudWatchLogsClient

        }

        @Throws(ClientNotReadyException::class)
        private suspend fun createKinesisFirehoseClient(
                prefs: PreferencesHelper,
                client: AppServiceClient,
                metricsFile: File
        ): KinesisFirehoseRecorder {
            if (credentialsProvider == null) {
                refreshCognitoCredentialsProvider(prefs, client)
            }
            if (credentialsProvider == null) {
                throw ClientNotReadyException()
            }
            // Regions.fromName turns the stored name, for example "us-west-2" on the fallback
            // path, into the enum the recorder takes.
            firehoseRecorder = KinesisFirehoseRecorder(metricsFile, Regions.fromName(region), credentialsProvider)
            return firehoseRecorder as KinesisFirehoseRecorder
        }
    }
}
