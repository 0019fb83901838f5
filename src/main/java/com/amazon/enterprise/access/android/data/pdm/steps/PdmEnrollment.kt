/*
 * Runs one step of a configuration chain that enrolls the device and prepares the values later
 * steps need. process first marks an enrollment as in progress in preferences, or throws if one
 * already is. It then builds a JSON claims payload and has PdmClient sign it and dispatch it to
 * the model's enroll endpoint. From the JSON reply it stores a Base64 SCEP challenge and a SCEP
 * base URL on the shared model, then passes that model to the successor, if setSuccessor was
 * called first.
 */
package com.amazon.enterprise.access.android.data.pdm.steps

import android.util.Base64
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.data.pdm.DuplicatePDMEnrollmentException
import com.amazon.enterprise.access.android.data.pdm.PdmClient
import com.amazon.enterprise.access.android.data.pdm.PdmEnrollmentProgressStatus
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.data.pdm.models.PdmConfiguration
import com.amazon.enterprise.access.android.data.pdm.models.PdmEnrollmentPayload
import com.amazon.enterprise.access.android.data.pdm.models.PdmEnrollmentResponse
import com.amazon.enterprise.access.android.data.pdm.models.ScepChallenge
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import java.security.Security
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Represents the PDM enrollment chain
 *
 * This class implements the [PdmConfigurationChainBase] interface
 * Responsible to create a challenge and scep base url which required for further configurations
 */
internal class PdmEnrollment(
    private val pdmClient: PdmClient,
    private val preference: PreferencesHelper,
    private val deviceInfoHelper: DeviceInfoHelper
) : PdmConfigurationChainBase {
    private val tag = PdmEnrollment::class.java.simpleName
    /**
     * When null, the chain ends here and process returns once the model is filled.
     */
    private var successor: PdmConfigurationChainBase? = null
    private val enrollmentInProgress =
        PdmEnrollmentProgressStatus.IN_PROGRESS.value
    private val enrollmentNotInProgress =
        PdmEnrollmentProgressStatus.NOT_IN_PROGRESS.value

    init {
        // Runs on every construction; Security.addProvider returns -1 and adds nothing when a
        // provider of the same name is already installed.
        Security.addProvider(BouncyCastleProvider())
    }

    private suspend fun createBase64Challenge(token: String): String {
        val challenge = ScepChallenge(token)
        val challengeAsString = Utils.toJson(challenge)
        Logger.verbose(tag, "The challenge generated in json")

        // NO_WRAP keeps the encoded challenge on one line with no line breaks.
        val base64UrlValue = Base64.encodeToString(
            challengeAsString.toByteArray(),
            Base64.NO_WRAP
        )
        Logger.verbose(tag, "The challenge generated in base64")
        return base64UrlValue
    }

    private suspend fun extractEnrollmentResponse(response: String): PdmEnrollmentResponse {
        return Utils.fromJson(response, PdmEnrollmentResponse::class.java) as PdmEnrollmentResponse
    }

    /**
     * Generate the scep base url endpoint
     * Scep endpoint url follows the format https://{region}.{endpoint_host_name}
     */
    private fun generateScepUrl(region: String): String {
        val hostName = "https://devicemgmt.example".removePrefix("https://")
        return "https://${region}.${hostName}"
    }

    private suspend fun getHeimdallUrl(payload: PdmEnrollmentResponse): String {
        /*
        1. Check Pinned region presents
        2. If not, create from Durbin
        3. Save it to pinned region key
         */
        try {
            // A region pinned by an earlier run wins over the reply; a missing key falls through
            // to the reply.
            val pinnedRegion = preference.getStringValue("AEA_HEIMDALL_PINNED_REGION")
            return generateScepUrl(pinnedRegion)
        } catch (_: KeyNotFoundException) {
        }

        // With no enroll URL in the reply, the default host is returned and nothing is pinned.
        val enrollmentUrl = payload.data.enrollUrl ?: return "https://devicemgmt.example"
        val region = enrollmentUrl.split(".")[0].removePrefix("https://")
        preference.storeStringValue("AEA_HEIMDALL_PINNED_REGION", region)
        return enrollmentUrl
    }

    private suspend fun preparePdmConfig(): PdmConfiguration {
        // The hashed device id is sent as the udid.
        val deviceIdHash = deviceInfoHelper.getDeviceIdHash()
        return PdmConfiguration(
            installedApplicationList = 1,
            deviceInformation = 1,
            securityInfo = 1,
            udid = deviceIdHash,
            registrationType = "federate"
        )
    }

    private suspend fun prepareRequestBody(identifier: String): String {
        val pdmConfiguration = preparePdmConfig()
        // Supplies the exp, iat, nbf and jti claim values for the payload.
        val jwtValue = JwtValueWrapper()
        val requestPayload = PdmEnrollmentPayload(
            sub = identifier,
            exp = jwtValue.expiry,
            iat = jwtValue.issuedAt,
            nbf = jwtValue.notBefore,
            jti = jwtValue.jwtID,
            data = pdmConfiguration
        )
        val requestBody = Utils.toJson(requestPayload)
        // Logs the payload's toString form, not the JSON that is sent.
        Logger.verbose(
            tag,
            "PDM Enrollment request body: ${requestPayload.toString()}",
        )
        return requestBody
    }

    private suspend fun validatePDMEnrollment() {
        // An absent status key counts as not in progress.
        val status = try {
            preference.getStringValue("pdm_enrollment_progress_status")
        } catch (e: KeyNotFoundException) {
            enrollmentNotInProgress
        }

        // A repeat attempt while the status is in progress fails here. Otherwise the status is set
        // to in progress, so the next attempt is blocked.
        if (status == enrollmentInProgress) {
            throw DuplicatePDMEnrollmentException()
        } else {
            preference.storeStringValue(
                "pdm_enrollment_progress_status",
                enrollmentInProgress
            )
        }

    }

    override suspend fun process(pdmConfigurationModel: PdmConfigurationModel) {
        // Runs before any signing or network call, so a duplicate attempt does no remote work.
        validatePDMEnrollment()
        pdmConfigurationModel.progressReporter("Requesting enrollment token")
        val keyName = pdmConfigurationModel.configurationKeyName
        val identifierValue = preference.getStringValue("identifier")
        /*
            Prepare post body
         */
        val requestBody = prepareRequestBody(identifierValue)
        /*
            Signing the request body
         */
        val jwtSigned = pdmClient.sign(requestBody, keyName)
        /*
            Make the call to heimdall
         */
        val response = pdmClient.dispatch(
            endpoint = pdmConfigurationModel.enrollEndpoint,
            jwtSigned,
            keyName
        )

        // The reply's data block supplies both the install token and the enroll URL used below.
        val pdmEnrollmentResponse = extractEnrollmentResponse(response)
        val installToken = pdmEnrollmentResponse.data.installToken
        /*
            Create a base64 encoded challenge required for further MDM enrollment process
         */
        pdmConfigurationModel.scepChallenge = createBase64Challenge(installToken)
        // Both model fields are set before the successor runs, because later steps read them from
        // the shared model.
        pdmConfigurationModel.scepBaseEndUrl = getHeimdallUrl(pdmEnrollmentResponse)
        successor?.process(pdmConfigurationModel)
    }

    override suspend fun setSuccessor(successor: PdmConfigurationChainBase) {
        // Links the next step; process forwards the same model object to it.
        this.successor = successor
    }
}
