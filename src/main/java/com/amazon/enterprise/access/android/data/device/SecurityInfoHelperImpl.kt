/*
 * Gathers device security signals and produces attestation tokens. performAttestation picks Play
 * Integrity or SafetyNet on each attempt, based on a stored feature flag. Both paths first fetch a
 * nonce from PDM through PdmClient and stamp its arrival time in the shared app data cache. They
 * then call the Play services API, and retryAttestation passes the resulting string through
 * parseSafetyNetResponse. getHarmfulApplications wraps the SafetyNet harmful-apps listing in
 * tryGettingHarmfulApps, which retries only on selected ApiException status codes with a capped,
 * growing delay. Both PDM paths read the "kmGenTime" preference to build the component name.
 */
package com.amazon.enterprise.access.android.data.device

import android.app.KeyguardManager
import android.content.Context

import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaim
import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaimBase
import com.amazon.enterprise.access.android.claims.pdm.models.JwtClaimMessageInfo
import com.amazon.enterprise.access.android.data.device.models.PackageInformation
import com.amazon.enterprise.access.android.data.device.models.PasscodeStatus
import com.amazon.enterprise.access.android.data.device.models.SafetyNetChallengeData
import com.amazon.enterprise.access.android.data.device.models.SafetyNetKeyInformation
import com.amazon.enterprise.access.android.data.pdm.PdmClient
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.shared.utils.extensions.decodeBase64
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.Utils
import com.google.gson.Gson
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse

import org.json.JSONException
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.delay

/**
 * Holds no mutable state of its own. Every result comes from the injected helpers, preferences,
 * PDM and Play services calls made when a method runs.
 */
internal class SecurityInfoHelperImpl(
    private val context: Context,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val pdmClient: PdmClient,
    private val preferencesHelper: PreferencesHelper
) : SecurityInfoHelper {
    /**
     * Placed in the third field of every PackageInformation built from a harmful app, since no
     * value for it is read from the SafetyNet response.
     */
    private val UNAVAILABLE: String = "Unavailable"
    /**
     * Sent both as the claim header version and inside the SafetyNetChallengeData body, so the two
     * always match.
     */
    private val SAFETYNET_CHALLENGE_DATA_VERSION = "1.0.0"
    private val tag = SecurityInfoHelperImpl::class.java.simpleName

    /**
     * Assembles the claim that obtainSafetyNetApiKey signs. The expiry, issued-at, not-before and
     * ID values all come from one new JwtValueWrapper. The body carries the device ID hash from
     * deviceInfoHelper and the caller's challenge token.
     */
    private suspend fun buildSafetyNetChallengeData(
        uuid: String,
        challengeToken: String
    ): JwtClaim {
        val jwtValueWrapper = JwtValueWrapper()
        val headers = JwtClaimMessageInfo(SAFETYNET_CHALLENGE_DATA_VERSION)
        val data = SafetyNetChallengeData(
            deviceInfoHelper.getDeviceIdHash(),
            SAFETYNET_CHALLENGE_DATA_VERSION,
            challengeToken
        )

        return JwtClaimBase(
            headers,
            uuid,
            jwtValueWrapper.expiry,
            jwtValueWrapper.issuedAt,
            jwtValueWrapper.notBefore,
            jwtValueWrapper.jwtID,
            data
        )

    }

    /*
        Communicates directly with PDM
     */
    private suspend fun obtainSafetyNetApiKey(
        uuid: String,
        challengeToken: String
    ): SafetyNetKeyInformation {
        val data = buildSafetyNetChallengeData(uuid, challengeToken)
        val dataJson = Utils.toJson(data)
        // Read on every call, so a changed kmGenTime changes the component name of the next
        // request.
        val km_gen_time = preferencesHelper.getStringValue("kmGenTime")
        // %1s and %2s only set a minimum width, so uuid "abc" and kmGenTime "42" give
        // "abc-PDM-42". The same name is used for both signing and dispatch.
        val componentName: String = String.format("%1s-PDM-%2s", uuid, km_gen_time)
        // The JSON claim is signed under componentName and only the signature is dispatched. The
        // response is parsed into the nonce and API key that performAttestation passes to
        // SafetyNet attest.
        val signature = pdmClient.sign(dataJson, componentName)

        // Retrieve Safetynet Info
        val response = pdmClient.dispatch(PdmEndpoint.SAFETYNET_TOKEN, signature, componentName)
        Logger.info(tag, "Received api info and nonce", true)
        // Stamped after the PDM response arrives but before it is parsed, so the time is recorded
        // even if parsing then fails.
        saveNonceReceivedTime()
        val info =
            Utils.fromJson(
                response,
                SafetyNetKeyInformation::class.java
            ) as SafetyNetKeyInformation

        return info
    }

    private fun parseSafetyNetResponse(jwt: String): String {
        Logger.verbose(tag, "Decoding JWT: $jwt")

        // A token needs at least a header and a payload segment. "a.b" passes, while a string with
        // no dot throws InvalidJWTException, which retryAttestation does not catch.
        val jwtChunks = jwt.split('.')
        if (jwtChunks.size < 2) { // majority chunk -> payload
            throw InvalidJWTException()
        }

        // Only the second segment is decoded; any later segment is not examined here.
        val decoded = jwtChunks[1].decodeBase64()
        val payload = String(decoded, charset("UTF-8"))
        Logger.verbose(tag, "Payload: $payload")

        // The test is a plain substring match over the whole decoded text, so "error" appearing in
        // any key or value triggers it.
        if (payload.contains(Regex("error"))) {
            Logger.info(
                tag,
                "Found error key (error) on SafetyNet response"
            )
            val metricInfo = AppMetricInfo(
                MetricName.ERROR,
                1.0,
                MetricUnit.COUNT,
                EventName.INTERNAL_SAFETYNET_ERROR
            )
            MetricGenerator.submitMetric(MetricType.APP, metricInfo)
            val jsonPayload = Utils.toJSONObject(payload)
            var errorMessage: Any
            try {
                // If the substring came from a value rather than an "error" key, get throws
                // JSONException and the message falls back to quoting the payload.
                errorMessage = jsonPayload.get("error")
            } catch (je: JSONException) {
                errorMessage = "'error' was not a key in the payload ($payload)"
            }
            // SafetyNetInternalErrorException is the one failure from this method that
            // retryAttestation treats as retryable.
            throw SafetyNetInternalErrorException(errorMessage.toString())
        }

        // Returns the original, still-encoded token, not the decoded payload.
        return jwt
    }

    /**
     * Makes up to times attempts. The first times - 1 attempts are guarded and retried on
     * SafetyNetInternalErrorException or on ApiException status 12004 or 8, whether bare or
     * wrapped in ExecutionException; any other exception propagates at once. The last attempt runs
     * unguarded, so its failure reaches the caller. For example, times 3, initialDelay 1000,
     * factor 2.0 and maxDelay 1500 give: attempt, wait 1000, attempt, wait 1500 (2000 capped),
     * final attempt. With times at 1 or below, only the final attempt runs.
     */
    private suspend fun retryAttestation(
        times: Int = Constants.Pdm.SAFETY_ATTESTATION_RETRY_COUNT,
        initialDelay: Long = Constants.Pdm.INITIAL_DELAY_IN_MILLISECOND,
        maxDelay: Long = Constants.Pdm.MAX_DELAY_IN_MILLISECOND,
        factor: Double = Constants.Pdm.RETRY_FACTOR,
        safetyNetAttestationBlock: suspend () -> String
    ): String {
        var currentDelay = initialDelay
        repeat(times - 1) {
            try {
                val jws = safetyNetAttestationBlock.invoke()
                return parseSafetyNetResponse(jws)
            } catch (exception: SafetyNetInternalErrorException) {
                Logger.info(
                    tag,
                    "Retrying.. ${exception.message}"
                )
            } catch (exception: ApiException) {
                if (exception.statusCode == 12004 || exception.statusCode == 8) {
                    Logger.info(
                        tag,
                        "SafetyNet Attestation failed with internal error (${exception.statusCode}). Retrying.."
                    )
                } else {
                    throw exception
                }
            } catch (exception: ExecutionException) {
                // Tasks.await reports a failed task as ExecutionException, so the status code is
                // read from its cause. A cause that is not an ApiException gives null, and the
                // exception is rethrown.
                val statusCode = (exception.cause as? ApiException)?.statusCode
                if (statusCode == 12004 || statusCode == 8) {
                    Logger.info(
                        tag,
                        "SafetyNet Attestation failed with internal error ($statusCode). Retrying.."
                    )
                } else {
                    throw exception
                }
            }
            delay(currentDelay)
            // Grows the wait by factor after each failed attempt and caps it at maxDelay. toLong
            // truncates, so 1000 * 1.5 gives 1500.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return parseSafetyNetResponse(safetyNetAttestationBlock())
    }

    private suspend fun saveNonceReceivedTime() {
        // Uses NTP time rather than the device clock, stored as the decimal string of the
        // millisecond value.
        val nonceTimeReceived =
            NtpClientWrapper.currentNtpTimeMillis().toString()
        // Records the NTP-adjusted time at which the nonce arrived, in the shared component's app
        // data cache, where the claim's nonce expiry check reads it.
        SharedModuleDIWrapper.getComponent().getAppDataCache().put("nonce_received_time", nonceTimeReceived)
   }

    /**
     * Uses the same capped backoff as retryAttestation, but retries only status code 8, whether
     * thrown directly or as the cause of an ExecutionException. The last of the times attempts
     * runs unguarded.
     */
    private suspend fun tryGettingHarmfulApps(
        times: Int = Constants.Pdm.HARMFUL_APPS_FETCH_RETRY_COUNT,
        initialDelay: Long = Constants.Pdm.INITIAL_DELAY_IN_MILLISECOND,
        maxDelay: Long = Constants.Pdm.MAX_DELAY_IN_MILLISECOND,
        factor: Double = Constants.Pdm.RETRY_FACTOR,
        safetyNetHarmfulAppsDiscoveryBlock: suspend () -> List<PackageInformation>
    ): List<PackageInformation> {
        var currentDelay = initialDelay
        repeat(times - 1) {
            try {
                return safetyNetHarmfulAppsDiscoveryBlock.invoke()
            } catch (exception: ExecutionException) {
                if ((exception.cause as? ApiException)?.statusCode == 8) {
                    Logger.warning(
                        tag,
                        "Getting harmful apps failed with an internal error. Retrying.."
                    )
                } else {
                    throw exception
                }
            } catch (exception: ApiException) {
                if (exception.statusCode == 8) {
                    Logger.warning(
                        tag,
                        "Getting harmful apps failed with an internal error. Retrying.."
                    )
                } else {
                    throw exception
                }
            }
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return safetyNetHarmfulAppsDiscoveryBlock()
    }


    //region ###### interface functions #######
    override suspend fun checkPasscodeStatus(): PasscodeStatus {
        // Both PasscodeStatus fields receive the same isDeviceSecure value, which is true when a
        // PIN, pattern or password protects the device or the SIM is locked.
        val keyman = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return PasscodeStatus(keyman.isDeviceSecure, keyman.isDeviceSecure)
    }

    /**
     * Only a disabled Verify Apps setting reaches the caller, as VerifyAppsNotEnabledException.
     * Any other failure, including an API error, is logged and the method returns normally.
     */
    override suspend fun checkVerifyAppsEnabled() {
        try {
            val response = Tasks.await(SafetyNet.getClient(context).isVerifyAppsEnabled())
            val enabled = response.isVerifyAppsEnabled
            if (!enabled) {
                throw VerifyAppsNotEnabledException()
            }
        }
        catch (e: VerifyAppsNotEnabledException) {
            throw e
        }
        catch (e: Exception) {
            Logger.error(
                tag,
                "SafetyNet VerifyApps error: $e"
            )
        }
    }

    /**
     * Unlike checkVerifyAppsEnabled, any failure here, including an error from the enable request,
     * becomes VerifyAppsNotEnabledException, so the caller sees one exception type.
     */
    override suspend fun enableVerifyApps() {
        try {
            val response = Tasks.await(SafetyNet.getClient(context).enableVerifyApps())
            val enabled = response.isVerifyAppsEnabled
            if (!enabled) {
                throw VerifyAppsNotEnabledException()
            }
        }
        catch (e: VerifyAppsNotEnabledException) {
            throw e
        }
        catch (e: Exception) {
            Logger.error(
                tag,
                "SafetyNet VerifyApps error: $e"
            )
            throw VerifyAppsNotEnabledException()
        }
    }

    override suspend fun getHarmfulApplications(): List<PackageInformation> {
        // Each retry builds a new list, so packages from a failed attempt never carry over.
        return tryGettingHarmfulApps {
            val packages = mutableListOf<PackageInformation>()
            // Any failure here is logged and rethrown, so the block never returns a partial list.
            try {
                val response =
                    Tasks.await(SafetyNet.getClient(context).listHarmfulApps())
                val harmfulApps = response.harmfulAppsList
                // An empty harmfulAppsList yields an empty list with no metrics logged.
                for (app in harmfulApps) {
                    Logger.metric(
                        tag,
                        "HarmfulApplication",
                        mapOf("ApplicationName" to app.apkPackageName))

                    // The package name fills both of the first two fields.
                    packages.add(
                        PackageInformation(
                            app.apkPackageName,
                            app.apkPackageName,
                            UNAVAILABLE

                        )
                    )
                }
            }
            catch (e: Exception) {
                Logger.error(
                    tag,
                    "SafetyNet VerifyApps error: $e"
                )
                throw e
            }
            packages
        }
    }

    /**
     * The block below is what retryAttestation repeats, so each retry re-runs the whole nonce
     * fetch and attestation.
     */
    override suspend fun performAttestation(uuid: String, challengeToken: String): String {
        return retryAttestation {
            // The flag is re-read on each attempt, so retries can take different paths. A missing
            // key or any read error falls back to false, which selects Play Integrity.
            val useSafetyNetFF = try { preferencesHelper.getBooleanValue("safety_net_feature_flag") }
            catch (kne: KeyNotFoundException) {
                Logger.warning(
                    tag,
                    "SafetyNet feature flag not found; defaulting to using Play Integrity")
                false
            }
            catch (e: Exception) {
                Logger.info(
                    tag,
                    "Error Retrieving Safety Net Feature Flag; defaulting to using Play Integrity")
                false
            }
            if (!useSafetyNetFF) {
                Logger.info(tag, "Using Play Integrity for Attestation", true)
                val km_gen_time = preferencesHelper.getStringValue("kmGenTime")
                val componentName: String = String.format("%1s-PDM-%2s", uuid, km_gen_time)

                // Retrieve Play Integrity Info
                Logger.info(tag, "Requesting api info and nonce", true)
                // This nonce request sends an empty signature, unlike the SafetyNet path, which
                // first signs a challenge claim.
                val integrityNonceResponse = pdmClient.dispatch(PdmEndpoint.PLAYINTEGRITY_NONCE, "", componentName)
                // Only the nonce field of the PDM response is used, and it is passed unchanged
                // into the integrity request.
                val nonce = Gson().fromJson(integrityNonceResponse, PlayIntegrityNonceCallResponse::class.java).nonce
                saveNonceReceivedTime()

                Logger.info(tag, "Performing attestation", true)
                val integrityManager = IntegrityManagerFactory.create(context)

                val integrityTokenResponse: Task<IntegrityTokenResponse> =
                    integrityManager.requestIntegrityToken(
                        IntegrityTokenRequest.builder()
                            .setNonce(nonce)
                            .setCloudProjectNumber(0L)
                            .build())
                Logger.info(
                    tag,
                    "Attestation complete",
                    true)

                // Tasks.await blocks until Play Integrity answers and turns a failed task into
                // ExecutionException, which retryAttestation may retry by status code.
                val attestation = Tasks.await<IntegrityTokenResponse>(integrityTokenResponse).token()
                Logger.info(
                    tag,
                    "Returning attestation token",
                    true)

                // This token still goes through parseSafetyNetResponse, so it must have at least
                // two dot-separated segments, or the attempt ends with InvalidJWTException.
                return@retryAttestation attestation
            } else {
                Logger.info(tag, "Using SafetyNet for Attestation", true)
                val client = SafetyNet.getClient(context)
                // Retrieve safetynet info
                Logger.info(tag, "Requesting api info and nonce", false)
                // Fetches the nonce and API key from PDM by signing a challenge claim that carries
                // uuid and challengeToken.
                val info = obtainSafetyNetApiKey(uuid, challengeToken)

                Logger.info(tag, "Performing attestation", false)
                // The nonce string is turned into bytes with Kotlin's default UTF-8 encoding
                // before being sent to attest.
                val response = Tasks.await(
                    client.attest(
                        info.nonce.toByteArray(),
                        info.apiKey
                    )
                )
                Logger.info(tag, "Attestation complete", true)

                // jwsResult is the signed attestation whose decoded payload parseSafetyNetResponse
                // checks for "error".
                return@retryAttestation response.jwsResult
            }
        }
    }
}
