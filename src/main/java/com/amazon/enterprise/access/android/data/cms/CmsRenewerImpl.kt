/*
 * Renews and checks the device's CMS-issued certificate. renewCertificate builds a
 * certificate-renewal claim, signs it as a JWT, posts it to the CMS renew endpoint and, when the
 * response status is 2048, stores the new key generation timestamp and the returned X.509
 * certificate. The keyGenerationTimestamp field is the state shared between the two halves: claim
 * generation sets it and response handling reads it, so a claim must be generated before any
 * response is handled. verifyCertificateValidity compares the stored certificate's expiry with NTP
 * time and reports expired or expiring-soon by throwing.
 */
package com.amazon.enterprise.access.android.data.cms

import com.amazon.enterprise.access.android.claims.ClaimEngine
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.claims.JsonWebToken
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.CertificateRenewalDataClaimsModel
import com.amazon.enterprise.access.android.data.cms.models.CapRenewalRequest
import com.amazon.enterprise.access.android.data.cms.models.CapRenewalResponse
import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.net.JsonRequestHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.NtpClientWrapper
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivationUnavailableException
import com.amazon.enterprise.access.android.ui.launch.steps.CmsCertificateExpiredException
import com.amazon.enterprise.access.android.ui.launch.steps.CmsCertificateExpiringSoonException
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.Utils
import com.amazon.enterprise.access.android.utils.extensions.toJsonObject
import com.google.gson.Gson
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.KeyStoreException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.time.Instant

class CmsRenewerImpl(
    private val preferencesHelper: PreferencesHelper,
    private val keyStoreHelper: KeyStoreHelper,
    private val claimEngine: ClaimEngine,
    private val jwtSigner: JsonWebToken,
    private val cmsService: CmsService,
    private val networkJsonRequest: JsonRequestHelper,
) : CmsRenewer {

    private val tag = CmsRenewerImpl::class.java.simpleName

    private val capRenewalFailureLog = "CAP Certificate renewal failed"

    /**
     * Set only by generateSignedCertificateRenewalClaim; reading it before that method has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var keyGenerationTimestamp: String

    private val mGson = Gson()

    private suspend fun generateSignedCertificateRenewalClaim(deviceUuid: String): String {
        // Generate Certificate Renewal Claim
        val claimType = ClaimType.CertificateRenewal
        Logger.verbose(tag, "Sending claim with type: $claimType")
        val claim = claimEngine.generateClaim(claimType)
        // The cast assumes the CertificateRenewal claim carries a
        // CertificateRenewalDataClaimsModel; any other type throws ClassCastException, which
        // renewCertificate catches and logs.
        keyGenerationTimestamp = (claim.claimsInfo.dataClaims as CertificateRenewalDataClaimsModel).generationTimeStamp
        val jsonClaim = Utils.toJson(claim)
        Logger.verbose(tag, "Prepared Claim: $jsonClaim")

        // JWT Signing
        val cmsKeyName = Utils.KeyUtils.cmsKeyMaterialName(deviceUuid, preferencesHelper)
        Logger.verbose(tag, "Retrieved UUID: $deviceUuid")
        // The key name is computed before the new timestamp is stored, which only happens after a
        // successful response, so the claim is signed under the name derived from the timestamp
        // already in preferences.
        val signedClaim = jwtSigner.generateJWT(cmsKeyName, jsonClaim)
        Logger.verbose(tag, "Signed Claim generated")

        return signedClaim
    }

    @Suppress("LongMethod")
    private suspend fun handleCertificateRenewalRequest(
        deviceUuid: String,
        jsonResponse: JSONObject,
    ) {
        // optInt returns 0 when "status" is missing or not numeric, so such responses take the
        // failure branch.
        when (jsonResponse.optInt("status")) {
            2048 -> {
                val currentKeyName = Utils.KeyUtils.cmsKeyMaterialName(deviceUuid, preferencesHelper)
                Logger.verbose(tag, "Current Cms key name is $currentKeyName")
                val capRenewalResult =
                    Utils.fromJson(jsonResponse.toString(0), CapRenewalResponse::class.java) as CapRenewalResponse
                Logger.verbose(tag, "Certificate renewal successful ${capRenewalResult.certificate}")
                // The timestamp is stored before the key name is recomputed, because
                // cmsKeyMaterialName is given preferencesHelper; newKeyName is computed after the
                // store so the certificate is filed under the name derived from the new timestamp.
                Utils.KeyUtils.storeCmsKeyMaterialGenerationTimestamp(keyGenerationTimestamp, preferencesHelper)
                val newKeyName = Utils.KeyUtils.cmsKeyMaterialName(deviceUuid, preferencesHelper)
                Logger.verbose(tag, "New CMS key name is $newKeyName")
                storeCertificate(capRenewalResult.certificate, newKeyName)
            }
            else -> {
                val statusCode = jsonResponse.optInt("status")
                Logger.error(
                    tag,
                    "$capRenewalFailureLog Unexpected status code $statusCode from CMS",
                )
                throw InvalidCmsResponseException()
            }
        }
    }

    private suspend fun storeCertificate(
        certificate: String,
        cmsKeyName: String,
    ) {
        val certificateBytes = certificate.toByteArray(StandardCharsets.UTF_8)
        val inputStream = ByteArrayInputStream(certificateBytes)
        // generateCertificate throws CertificateException on text it cannot parse as a
        // certificate; renewCertificate's catch turns that into a log entry.
        val certificateFactory: CertificateFactory = CertificateFactory.getInstance("X.509")
        val certificateObject: X509Certificate =
            certificateFactory.generateCertificate(inputStream) as X509Certificate
        keyStoreHelper.storeIssuedCertificate(cmsKeyName, certificateObject)
    }

    override suspend fun renewCertificate() {
        // Every exception in the renewal flow is logged and swallowed, so callers cannot tell from
        // this method whether renewal succeeded.
        try {
            Logger.info(tag, "Renewing CAP certificate", writeToFile = true)
            val deviceUuid = preferencesHelper.getStringValue("identifier")
            val signedClaim = generateSignedCertificateRenewalClaim(deviceUuid)
            val requestJson = CapRenewalRequest(signedClaim)
            val requestPayload = mGson.toJsonObject(requestJson)
            Logger.verbose(tag, "Request is: $requestJson")
            val httpMethod = Constants.HttpMethod.POST.value

            // The !! throws NullPointerException if toJsonObject returns null; like other
            // failures, it ends in the catch below.
            val callAuth = cmsService.postRenew(requestPayload!!)
            val endpoint = "https://cms-api.example/prod/cars/cap/renew"
            val response = networkJsonRequest.performNetworkCall(httpMethod, endpoint, callAuth)
            Logger.verbose(tag, "Response is: $response")
            // The response is serialized with Gson and parsed back with org.json so
            // handleCertificateRenewalRequest can read "status" through JSONObject.
            val body = mGson.toJson(response)
            val jsonBody = JSONObject(body)
            handleCertificateRenewalRequest(deviceUuid, jsonBody)
            Logger.info(tag, "CAP certificate renewal successful", writeToFile = true)
        } catch (e: Exception) {
            Logger.error(tag, "$capRenewalFailureLog ${e.message}")
        }
    }

    /**
     * The outcome is reported only through exceptions: a normal return means the certificate is
     * valid for more than 30 days.
     */
    override suspend fun verifyCertificateValidity() {
        Logger.debug(tag, "Verifying CAP certificate validity")
        val deviceUuid = preferencesHelper.getStringValue("identifier")
        val cmsKeyName = Utils.KeyUtils.cmsKeyMaterialName(deviceUuid, preferencesHelper)
        try {
            // Only KeyStoreException is converted below; a stored certificate that is not an
            // X509Certificate throws ClassCastException, which propagates as is.
            val certificate = keyStoreHelper.getIssuedCertificate(cmsKeyName) as X509Certificate
            Logger.debug(tag, "Certificate expiry is at ${certificate.notAfter}")
            val certExpirationTime = certificate.notAfter.toInstant()
            // An expiry before the current NTP time counts as expired. Otherwise 2592000 seconds
            // (30 days) are added to the NTP time: a certificate expiring in 10 days is at or
            // before that limit and is reported as expiring soon, while one expiring in 45 days is
            // valid. An expiry exactly equal to the current time is not expired and falls into the
            // expiring-soon branch.
            if (certExpirationTime < Instant.ofEpochMilli(NtpClientWrapper.currentNtpTimeMillis())) {
                // certificate has already expired
                Logger.error(tag, "CAP Certificate has already expired")
                throw CmsCertificateExpiredException()
            } else if (certificate.notAfter.toInstant() <=
                // 30 days before expiry
                Instant.ofEpochMilli(NtpClientWrapper.currentNtpTimeMillis()).plusSeconds(2592000L)
            ) {
                // certificate is near expiration
                Logger.warning(
                    tag,
                    "Certificate expiring soon, requires renewal",
                    toWriteToFile = true,
                )
                throw CmsCertificateExpiringSoonException()
            } else {
                Logger.debug(tag, "CAP Certificate is valid")
            }
        } catch (e: KeyStoreException) {
            val errorMessage = "Failed to verify CAP certificate validity: $deviceUuid"
            throw CmsActivationUnavailableException(errorMessage)
        }
    }
}
