/*
 * Obtains temporary STS credentials by signing a claim and posting it to a CMS endpoint.
 * getStsToken delegates to getTokenFromCMS, which generates a root-detection claim, signs it as a
 * JWT with a key named from the stored identifier, and wraps it in a request. requestStsToken then
 * posts that JSON, parses the reply and validates it. The registration region is the only value
 * written back to preferences. A missing session token, credential field or queue, or an
 * unparseable expiration, raises InvalidCmsResponseException.
 */
package com.amazon.enterprise.access.android.data.cms

import com.amazon.enterprise.access.android.claims.ClaimEngine
import com.amazon.enterprise.access.android.claims.ClaimType
import com.amazon.enterprise.access.android.claims.JsonWebToken
import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.data.cms.models.StsTokenModel
import com.amazon.enterprise.access.android.data.cms.models.StsTokenRequest
import com.amazon.enterprise.access.android.data.cms.models.StsTokenResponse
import com.amazon.enterprise.access.android.net.JsonRequestHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.Utils
import com.amazon.enterprise.access.android.utils.extensions.toDate
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.text.ParseException

class StsTokenHandlerImpl constructor(
    private val preference: PreferencesHelper,
    private val claimEngine: ClaimEngine,
    private val cmsService: CmsService,
    private val jsonRequestHelper: JsonRequestHelper,
    private val jwtSigner: JsonWebToken
) : StsTokenHandler {
    private val tag = StsTokenHandlerImpl::class.java.simpleName
    /**
     * Used only to turn the serialized request string back into a JsonObject for the service call.
     */
    private val mGson: Gson = Gson()

    // generate a sample claim
    // create and sign jwt
    // make sts request to cms
    private suspend fun getTokenFromCMS(): StsTokenModel {
        Logger.verbose(tag, "Preparing to get STS token from CMS")

        // Only the root-detection claim type is requested, and its JSON becomes the JWT payload.
        val sampleClaim = claimEngine.generateClaim(ClaimType.RootDetection)
        val claimPayload = Utils.toJson(sampleClaim)
        Logger.verbose(tag, "Generated sampleClaim: $sampleClaim")

        val uuid = preference.getStringValue("identifier")
        // The signing key is chosen by a name derived from the stored identifier and the
        // preferences.
        val keyName = Utils.KeyUtils.cmsKeyMaterialName(uuid, preference)
        Logger.verbose(tag, "Retrieving UUID: $uuid")

        val signedJwt = jwtSigner.generateJWT(keyName, claimPayload)

        Logger.verbose(tag, "JWT generated")
        val stsRequest = StsTokenRequest(signedJwt)
        // The request is serialized to a string here and parsed back into a JsonObject in
        // requestStsToken.
        val stsRequestJson = Utils.toJson(stsRequest)
        Logger.verbose(tag, "STS request generated: $stsRequest")

        // STS call
        return requestStsToken(stsRequestJson)
    }

    /**
     * Posts the request, then checks the reply in order: session token present, expiration
     * parseable, then access key, secret, session token and queue non-null; region is optional.
     */
    private suspend fun requestStsToken(jsonRequest: String?): StsTokenModel {
        val jsonObj = mGson.fromJson(jsonRequest, JsonObject::class.java)
        val response = jsonRequestHelper.performNetworkCall(
            Constants.HttpMethod.POST.value,
            "https://cms-api.example/prod/cars/cap/sts",
            cmsService.postStsToken(jsonObj!!))
        Logger.verbose(tag, "STS call response received")

        val jsonResponse = response.toString()
        // The cast assumes fromJson returns the requested type; a mismatch would throw
        // ClassCastException, not InvalidCmsResponseException.
        val stsResponse = Utils.fromJson(jsonResponse, StsTokenResponse::class.java) as StsTokenResponse

        // Validate Response
        Logger.verbose(tag, "Validating response")
        val sessionToken = stsResponse.session_token
        val rawExpirationDate: String?
        if (null != sessionToken) {
            rawExpirationDate = sessionToken.expiration

            /**
             * Expiration validation
             */
            try {
                // The parsed date is discarded; this only proves the format parses, and the raw
                // string goes into the model.
                rawExpirationDate.toDate()
            } catch (e: ParseException) {
                Logger.error(tag, "Invalid Expiration Date Format")
                throw InvalidCmsResponseException()
            }
        } else {
            Logger.error(tag, "Invalid session token from response")
            throw InvalidCmsResponseException()
        }

        val accessKeyId = sessionToken.accessKeyId
        val secretAccessKey = sessionToken.secretAccessKey
        val stsSessionToken = sessionToken.sessionToken

        val sqsQueue = stsResponse.sqs_queue
        // A missing region falls back to a fixed default, so the stored and returned region is
        // never null.
        val region = stsResponse.region ?: "us-west-2"

        // This runs before the credential checks below, so the region is persisted even when the
        // reply is then rejected.
        preference.storeStringValue("RegistrationRegion", region)

        // After this check, smart casts let all four values go to the model as non-null.
        if (accessKeyId == null || secretAccessKey == null || stsSessionToken == null || sqsQueue == null) {
            throw (InvalidCmsResponseException())
        }

        Logger.verbose(tag, "Returning STS Token")
        return StsTokenModel(rawExpirationDate,
            accessKeyId,
            secretAccessKey,
            stsSessionToken,
            sqsQueue,
            region)
    }

    /**
     * Each call makes a fresh network request; no token is cached here.
     */
    override suspend fun getStsToken(): StsTokenModel {
        return getTokenFromCMS()
    }
}
