package com.amazon.enterprise.access.android.claims.pdm

import android.util.Base64
import com.amazon.enterprise.access.android.claims.NonceExpiredException
import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.data.pdm.PdmClient
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint
import com.amazon.enterprise.access.android.pushnotification.models.PinpointMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessage
import com.amazon.enterprise.access.android.pushnotification.models.PushMessageBody
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.di.SharedModuleDIWrapper
import com.amazon.enterprise.access.android.shared.metrics.MetricGenerator
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricName
import com.amazon.enterprise.access.android.shared.metrics.models.MetricType
import com.amazon.enterprise.access.android.shared.metrics.models.MetricUnit
import com.amazon.enterprise.access.android.shared.metrics.models.metricInfos.AppMetricInfo
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.utils.ItemNotInCacheException
import com.amazon.enterprise.access.android.shared.utils.KeyNotInCacheException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.Utils
import com.google.android.gms.common.api.ApiException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Builds, signs and dispatches JWT claims through the PDM client, and keeps one push message
 * encrypted in preferences so it can be answered later. The constructor's preferencesHelper is
 * used by respond and storeTokenEncrypted; the other preference reads and writes fetch a helper
 * from SharedModuleDIWrapper.component instead.
 */
class PdmClaimsCommunicatorImpl(
    private val claimEngine: JwtClaimEngine,
    private var preferencesHelper: PreferencesHelper,
    private val pdmClient: PdmClient
) : PdmClaimsCommunicator {
    private val tag = PdmClaimsCommunicatorImpl::class.java.simpleName

    /**
     * Scans the JwtClaimType values in declaration order and returns the first whose value equals
     * the string. An unknown string throws UnsupportedValueTypeException, which respondWithClaims
     * catches as a generic Exception: the command loop ends, a failure metric is submitted and the
     * pending token is not removed.
     */
    @Throws(UnsupportedValueTypeException::class)
    private fun lookupValue(value: String): JwtClaimType {
        for (requestType in JwtClaimType.values()) {
            if (requestType.value == value) {
                return requestType
            }
        }
        throw UnsupportedValueTypeException()
    }

    /**
     * Determine the API endpoint for the claim
     */
    private fun endpoint(claimType: JwtClaimType): PdmEndpoint {
        // AUTHENTICATE, TOKEN_UPDATE and CHECKOUT go to CHECKIN, and EMM_MIGRATE goes to
        // CHECKIN_MIGRATE. Every other type, including IDLE and SECURITY_INFO, falls through to
        // SERVER.
        return when (claimType) {
            JwtClaimType.AUTHENTICATE, JwtClaimType.TOKEN_UPDATE, JwtClaimType.CHECKOUT -> PdmEndpoint.CHECKIN
            JwtClaimType.EMM_MIGRATE -> PdmEndpoint.CHECKIN_MIGRATE
            else -> PdmEndpoint.SERVER
        }
    }

    /**
     * Implements a retry with a configurable factor
     */
    private suspend fun retry(
        times: Int = 3,
        initialDelay: Long = 1000L, // 1 second
        maxDelay: Long = 5000L,    // 5 seconds
        factor: Double = 2.0,
        action: suspend () -> String
    ): String {
        // With the defaults, up to four attempts run in all: three guarded ones and the final one
        // below. After each failed guarded attempt the code waits 1000 ms, then 2000 ms, then 4000
        // ms. The cap of 5000 ms is never reached with three retries.
        var currentDelay = initialDelay
        repeat(times) {
            try {
                // A successful attempt returns from retry itself, because repeat is inline and
                // this return leaves the whole function. The remaining iterations and the final
                // attempt are then skipped.
                return action()
            } catch (e: Exception) {
                // Catching the generic exception while adding retry logic
                Logger.error(
                    tag,
                    "Exception occurred during retry: ${e.message}"
                )
            }
            delay(currentDelay)
            // The next delay is the current one times factor, truncated to Long and capped at
            // maxDelay. For example, 4000 × 2.0 = 8000 is capped to 5000.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        // This last attempt sits outside any try, so its exception reaches the caller. Exceptions
        // from the earlier attempts are only logged.
        return action()
    }

    /**
     * uses the [JwtClaimEngine] to generate the corresponding Jwt claim data for all claim types.
     * it then dispatches the request claim with the generated claim data to the PDM client
     * for further processing
     */
    override suspend fun respond(
        claimType: JwtClaimType,
        command: CommandRequest?,
        additionalInfo: Array<Pair<String, String>>
    ): String {
        // Each attempt repeats the whole pipeline: it rereads the preferences, regenerates the
        // claim, checks the nonce, signs and dispatches. For SECURITY_INFO, a repeated attempt
        // runs the nonce check again after the first attempt has already removed the cached nonce
        // time.
        return retry {
            Logger.info(
                tag,
                "Generating response for claim type: $claimType"
            )
            val deviceId = preferencesHelper.getStringValue("identifier")
            val kmGenTime = preferencesHelper.getStringValue("kmGenTime")
            // "%1s" is a minimum width of 1, not a positional index, so values are not padded.
            // Device "abc" with time "123" gives "abc-PDM-123". The same name is passed to both
            // sign and dispatch.
            val filename = String.format(
                "%1s-PDM-%2s",
                deviceId,
                kmGenTime
            )

            // Generate claim
            val claim = claimEngine.generateJwtClaim(
                claimType,
                deviceId,
                command,
                additionalInfo.asList()
            )
            Logger.info(tag, "Generated response successfully")
            // The nonce check runs after the claim is built but before signing and dispatch. An
            // expired nonce therefore throws before anything is sent.
            verifyNonceExpiry(claimType)

            //Convert claim to json
            val json = Utils.toJson(claim)
            Logger.info(tag, "body is $json")

            //Sign claim
            val signedClaim = pdmClient.sign(json, filename)

            //Dispatch claim
            pdmClient.dispatch(endpoint(claimType), signedClaim, filename)
        }
    }

    /*
    Parses the push message, sends an idle claim and then answers every command returned by PDM
    until no further command is left.
     */
    override suspend fun respondWithClaims(data: PinpointMessage) {
        Logger.info(tag, "Submitting pdm claims ", writeToFile = true)
        Logger.verbose(tag, "Received push message body")
        try {
            // The payload is JSON whose body field is itself a JSON string. It is therefore parsed
            // twice, first into PushMessage and then into PushMessageBody.
            val pushMessage = Utils.fromJson(data.payload, PushMessage::class.java) as PushMessage
            val pushMessageBody =
                Utils.fromJson(pushMessage.body, PushMessageBody::class.java) as PushMessageBody

            Logger.verbose(tag, "Initiating claim sending to PDM")
            // Start first claim
            Logger.info(tag, "Sending Idle response", writeToFile = true)
            // The exchange always opens with an IDLE claim that carries no command. Its reply
            // holds PDM's first command.
            var response =
                respond(claimType = JwtClaimType.IDLE, additionalInfo = emptyArray())
            // Keep sending the commands requested by PDM until the response token is blank
            while (response.isNotEmpty() && response != "null") {
                val nextResponse = Utils.fromJson(response, CommandRequest::class.java) as CommandRequest
                Logger.info(tag, "Next command is $response", writeToFile = true)
                val nextClaim = lookupValue(nextResponse.command.requestType)

                when (nextClaim) {
                    // Only SECURITY_INFO gets the push body's challenge token as the
                    // "challenge_token" entry. Every other command is answered with no additional
                    // info.
                    JwtClaimType.SECURITY_INFO -> {
                        Logger.info(
                            tag,
                            "responding to command  ${nextClaim.value}",
                            writeToFile = true
                        )
                        response = respond(
                            claimType = nextClaim,
                            command = nextResponse,
                            additionalInfo = arrayOf(
                                "challenge_token" to pushMessageBody.challengeToken
                            )
                        )
                    }
                    else -> {
                        Logger.info(
                            tag,
                            "responding to command  ${nextClaim.value}",
                            writeToFile = true
                        )
                        response = respond(
                            claimType = nextClaim,
                            command = nextResponse,
                            additionalInfo = emptyArray()
                        )
                    }
                }
            }
            // Stored token data is cleared only after the loop finishes normally. If any exception
            // ends the exchange, the encrypted token and its time stay in preferences.
            removeTokenInfo()
            Logger.info(tag, "Claim sending complete", writeToFile = true)
        } catch (error: ApiException) {
            // A throttle warning is logged only for the specific status code. The failure metric
            // is submitted for every ApiException.
            if (error.statusCode == Constants.Pdm.SAFETYNET_VERIFICATION_CALL_THROTTLE_CODE) {
                Logger.warning(
                    tag,
                    "Safetynet verification call throttled",
                    toWriteToFile = true
                )
            }
            submitPDMClaimsCommunicationMetric(EventName.FailureInRespondingWithClaims)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Logger.error(
                tag,
                "Error occurred while sending Pdm claims $exception"
            )
            submitPDMClaimsCommunicationMetric(EventName.FailureInRespondingWithClaims)
        }
    }

    /**
     * Encrypts the raw push message with AES-GCM under the key passed in. decryptToken later loads
     * its key from the keystore alias "pdm_symmetric_key_material", so decryption succeeds only if
     * that key matches tokenEncryptionKey.
     */
    override suspend fun storeTokenEncrypted(
        pinpointMessage: String,
        messageSentTime: Long,
        tokenEncryptionKey: SecretKey
    ) {
        Logger.info(tag, "Encrypting the PN token")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Initialization vector for GCM cipher is auto generated.
        cipher.init(Cipher.ENCRYPT_MODE, tokenEncryptionKey)

        // The IV exists only after init, which generates it. It must be saved, because decryption
        // cannot proceed without it. doFinal's output includes the GCM authentication tag after
        // the ciphertext.
        val encodedIv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
        val encryptedData = Base64.encodeToString(
            cipher.doFinal(pinpointMessage.toByteArray(Charsets.UTF_8)),
            Base64.DEFAULT
        )

        saveTokenInfo(preferencesHelper, encodedIv, encryptedData, messageSentTime)
    }

    override suspend fun checkPendingTokens() {
        val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
        preferencesHelper.getStringValue("pdm_encrypted_token")
    }

    override suspend fun processPendingRequest() {

        try {
            // Decryption runs before the age check, so an expired token is still decrypted first.
            val decodedToken = decryptToken()

            Logger.info(
                tag,
                "Responding to pending pdm tokens",
                writeToFile = true
            )

            val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper

            // The send time was stored as a decimal string by saveTokenInfo and is parsed back
            // here. A non-numeric value would throw NumberFormatException, which neither handler
            // below catches.
            val messageSentTimeInSource =
                preferencesHelper.getStringValue(
                    "pdm_encrypted_token_time_epoch"
                ).toLong()

            // Literal 3600000: It represents 1 hour in terms of milliseconds
            if (NtpClientWrapper.currentNtpTimeMillis() - messageSentTimeInSource >= 3600000L) {
                Logger.info(
                    tag,
                    "Pending tokens expired. So ignoring them"
                )
                // The expired token is removed here, so it is not processed again.
                removeTokenInfo()
                submitPDMClaimsCommunicationMetric(EventName.PendingTokenExpired)
            } else {
                val pinpointMessage = Utils.fromJson(decodedToken, PinpointMessage::class.java) as PinpointMessage
                submitPDMClaimsCommunicationMetric(EventName.RespondingToPushNotificationReceivedInDozeMode)
                // respondWithClaims catches its own non-cancellation failures. The "responded"
                // metric is therefore submitted even when the claim exchange failed.
                respondWithClaims(pinpointMessage)
                submitPDMClaimsCommunicationMetric(EventName.RespondedToPushNotificationReceivedInDozeMode)
            }
        } catch (ex: KeyNotFoundException) {
            Logger.error(
                tag,
                "KeyNotFoundException while processing pending request"
            )
        } catch (ex: KeyStoreMaterialNotFoundException) {
            Logger.error(
                tag,
                "KeyStoreMaterialNotFoundException while processing pending request"
            )
            submitPDMClaimsCommunicationMetric(EventName.KeyStoreMaterialNotFoundException)
        }
    }

    override fun submitPDMClaimsCommunicationMetric(event: EventName) {
        Logger.info(
            tag,
            "Submitting claims communication metrics $event",
            true
        )

        val metricType = MetricType.APP

        // Each event is reported as a count metric with value 1.0.
        val metric = AppMetricInfo(
            MetricName.COUNT, 1.0, MetricUnit.COUNT, event
        )
        MetricGenerator.submitMetric(metricType, metric)
    }

    /**
     * For security info claims, throws [NonceExpiredException] when the cached nonce time is
     * missing or too old to send the claim.
     */
    private suspend fun verifyNonceExpiry(jwtClaimType: JwtClaimType) {
        try {
            // Every claim type except SECURITY_INFO returns immediately without touching the
            // cache.
            if (jwtClaimType != JwtClaimType.SECURITY_INFO) {
                return
            } else {
                Logger.info(
                    tag,
                    "Verifying if nonce expired",
                    writeToFile = true
                )
                val appDataCache = SharedModuleDIWrapper.component.appDataCache
                // The cached time is removed right after it is read, so each stored nonce time
                // passes at most one check.
                val nonceStoredTimeInMs =
                    appDataCache.get("nonce_received_time") as String?
                appDataCache.remove("nonce_received_time")

                val currentTimeInMs = NtpClientWrapper.currentNtpTimeMillis()
                // The window is 285000 ms. Stored 10,000 with now 290,000 gives 280,000 and
                // passes; now 295,000 gives 285,000 and throws. A null cached value fails at !!
                // with NullPointerException, which the handlers below do not convert.
                if ((currentTimeInMs - nonceStoredTimeInMs!!.toLong()) < 285000L) {
                    Logger.info(
                        tag,
                        "Nonce not expired, sending claim",
                        writeToFile = true
                    )
                    return
                } else {
                    Logger.info(
                        tag,
                        "Nonce not valid enough to be used in sending claims",
                        writeToFile = true
                    )
                    throw NonceExpiredException()
                }
            }
        } catch (exception: ItemNotInCacheException) {
            throw NonceExpiredException(exception.message.toString())
        } catch (exception: KeyNotInCacheException) {
            throw NonceExpiredException(exception.message.toString())
        }
    }

    /**
     * Clears the key-material entry, the send time and the ciphertext. "PDM_IV" is left in place
     * and is overwritten by the next saveTokenInfo.
     */
    private suspend fun removeTokenInfo() {
        val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
        preferencesHelper.removeKey("pdm_symmetric_key_material")
        preferencesHelper.removeKey("pdm_encrypted_token_time_epoch")
        preferencesHelper.removeKey("pdm_encrypted_token")
    }

    private suspend fun saveTokenInfo(
        preferencesHelper: PreferencesHelper,
        encodedIv: String,
        encryptedData: String,
        messageSentTime: Long
    ) {
        // All three values are written as strings: the Base64 IV, the Base64 ciphertext, and the
        // epoch-millisecond send time that processPendingRequest reads back.
        preferencesHelper.storeStringValue("PDM_IV", encodedIv)
        preferencesHelper.storeStringValue(
            "pdm_encrypted_token",
            encryptedData
        )
        preferencesHelper.storeStringValue(
            "pdm_encrypted_token_time_epoch",
            messageSentTime.toString()
        )

        Logger.verbose(tag, "Saved encrypted token")
    }

    private suspend fun decryptToken(): String {
        Logger.info(tag, "Decrypting pending token from shared preferences")
        val symmetricKey = SharedModuleDIWrapper.component.keyStoreHelper
            .loadSymmetricKeyMaterial("pdm_symmetric_key_material")

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val preferencesHelper = SharedModuleDIWrapper.component.preferencesHelper
        val iv = preferencesHelper.getStringValue("PDM_IV")

        // The 128-bit tag length is set explicitly. doFinal checks the tag and throws if the key,
        // IV or ciphertext does not match what was encrypted.
        cipher.init(
            Cipher.DECRYPT_MODE,
            symmetricKey,
            GCMParameterSpec(128, Base64.decode(iv, Base64.DEFAULT))
        )

        val encDataString =
            preferencesHelper.getStringValue("pdm_encrypted_token")
        val encryptedData = Base64.decode(encDataString, Base64.DEFAULT)

        val decryptedToken = cipher.doFinal(encryptedData)

        // String(ByteArray) uses the platform default charset, which is UTF-8 on Android. This
        // matches the UTF-8 encoding used in storeTokenEncrypted.
        val decodedToken = String(decryptedToken)

        Logger.verbose(tag, "Decoded pending token")
        return decodedToken
    }

}
