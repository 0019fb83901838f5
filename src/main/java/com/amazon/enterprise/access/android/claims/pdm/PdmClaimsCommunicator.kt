/*
 * Declares the suspend operations that store an incoming push-message token encrypted under a
 * given key, work through pending requests and tokens, and answer with claims of a chosen type.
 * The @Throws lists make the checked crypto and key exceptions visible to Java callers. Callers
 * must be ready for those exceptions on storing, pending-request processing and token checks.
 */
package com.amazon.enterprise.access.android.claims.pdm

import com.amazon.enterprise.access.android.claims.pdm.models.CommandRequest
import com.amazon.enterprise.access.android.pushnotification.models.PinpointMessage
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

interface PdmClaimsCommunicator {
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    suspend fun storeTokenEncrypted(
        pinpointMessage: String,
        messageSentTime: Long,
        tokenEncryptionKey: SecretKey
    )

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    suspend fun processPendingRequest()

    @Throws(KeyNotFoundException::class)
    suspend fun checkPendingTokens()

    /**
     * Here command defaults to null and additionalInfo defaults to an empty array of key-value
     * extras, in line with the optional inputs of JwtClaimEngine.generateJwtClaim.
     */
    suspend fun respond(
        claimType: JwtClaimType,
        command: CommandRequest? = null,
        additionalInfo: Array<Pair<String, String>> = emptyArray(),
    ): String

    suspend fun respondWithClaims(data: PinpointMessage)
    fun submitPDMClaimsCommunicationMetric(name: EventName)
}
