/*
 * Talks to CMS in two POST steps: negotiate obtains a device identifier, and register, given a
 * request carrying that identifier, obtains the device certificate, region and trust chain. Each
 * step turns its typed request into a JsonObject and adds fixed cap_class and request_type
 * properties (negotiate also adds platform). It then sends the object through JsonRequestHelper
 * with the matching CmsService call and round-trips the reply through Gson into a JSONObject for
 * validation. A reply must carry the success status and non-blank fields, or an
 * InvalidCmsResponseException is raised. Every failure on the call path goes through
 * handleCmsException, which maps network and parsing errors to RegistrationException subclasses.
 */
package com.amazon.enterprise.access.android.data.cms

import com.amazon.enterprise.access.android.data.cms.models.CmsService
import com.amazon.enterprise.access.android.data.cms.models.NegotiateRequest
import com.amazon.enterprise.access.android.data.cms.models.NegotiateResponse
import com.amazon.enterprise.access.android.data.cms.models.RegisterRequest
import com.amazon.enterprise.access.android.data.cms.models.RegisterResponse
import com.amazon.enterprise.access.android.net.AccessIssueException
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.JsonRequestHelper
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Constants
import com.amazon.enterprise.access.android.utils.extensions.toJsonObject
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

/**
 * Implements utilities to perform device registration with CMS
 *
 * @param cmsService Network service instance used to call cms apis
 * @param networkJsonRequest Network json helper used to execute apis
 */
class RegistrationHelperImpl(private val cmsService: CmsService, private val networkJsonRequest: JsonRequestHelper) :
    RegistrationHelper {

    /**
     * One Gson instance both serializes outgoing requests and re-serializes network results so
     * that org.json can inspect them.
     */
    private val mGson = Gson()

    /** Key identifying cap_class for negotiating & registering device */
    private val mCapClassKey = "cap_class"

    /** Platform key sent when negotiating device identifier */
    private val mPlatformKey = "platform"

    /** Alias for method identifying request type */
    private val mRequestType = "request_type"

    private val mTag = "RegistrationHelperImpl"

    override suspend fun register(request: RegisterRequest): RegisterResponse {
        Logger.info(
            mTag, "Registering using device identifier " +
                    "${request.deviceUuid} with CMS", true
        )

        val jsonRequest = appendAdditionalProperties(request)
        try {
            Logger.verbose(
                mTag, "Making network call to CMS for url " +
                        "https://cms-api.example/prod/cars/register"
            )
            // The network call, the status check and the field validation all run inside this try,
            // so their failures, including a null jsonRequest hitting !!, reach
            // handleCmsException.
            return handleRegisterResponse(jsonRequest)
        } catch (e: Exception) {
            Logger.error(
                mTag, "Error while registering identifier " +
                        "${request.deviceUuid} with CMS; ${e.message}"
            )
            // handleCmsException throws on every branch, so this call never returns normally.
            handleCmsException(e)
        }
        // Not reached at run time; Kotlin needs the function to end in a return or throw because
        // handleCmsException is typed as returning Unit.
        throw RegistrationException("Error occurred while registering with CMS")
    }

    override suspend fun negotiate(request: NegotiateRequest): NegotiateResponse {
        Logger.info(mTag, "Negotiating identifier with CMS", true)

        // Adds platform as well as cap_class and request_type, unlike the register variant.
        val jsonRequest = appendAdditionalProperties(request)

        try {
            Logger.verbose(
                mTag, "Making network call to CMS for url " +
                        "https://cms-api.example/prod/cars/negotiate"
            )
            // Gson turns the raw network result into JSON text and org.json parses it; text that
            // isn't a JSON object throws JSONException, which is not a Gson type and so ends in
            // the generic RegistrationException branch.
            return handleNegotiateResponse(
                JSONObject(
                    mGson.toJson(
                        networkJsonRequest.performNetworkCall(
                            Constants.HttpMethod.POST.value,
                            "https://cms-api.example/prod/cars/negotiate", cmsService.postNegotiate(jsonRequest!!)
                        )
                    )
                )
            )
        } catch (e: Exception) {
            Logger.error(mTag, "Error while negotiating identifier with CMS; ${e.message}")
            handleCmsException(e)
        }
        // Unreachable for the same reason as in register; it only satisfies the required ending.
        throw RegistrationException("Error occurred while negotiating with CMS")
    }

    /**
     * Appends additional properties
     *
     * @param request generic request object
     *
     * @return json object containing properties
     */
    private fun appendAdditionalProperties(request: NegotiateRequest): JsonObject? {
        // toJsonObject can yield null, so the additions use safe calls and a null result passes
        // through to the !! at the network call.
        val jsonObject = mGson.toJsonObject(request)
        jsonObject?.addProperty(mCapClassKey, "com.amazon.aea.mobile.android")
        jsonObject?.addProperty(mPlatformKey, "Android")
        jsonObject?.addProperty(mRequestType, "federate")

        return jsonObject
    }

    /**
     * Appends additional properties
     *
     * @param request generic request object
     *
     * @return json object containing properties
     */
    private fun appendAdditionalProperties(request: RegisterRequest): JsonObject? {
        // Same as the negotiate variant but without the platform property.
        val jsonObject = mGson.toJsonObject(request)
        jsonObject?.addProperty(mCapClassKey, "com.amazon.aea.mobile.android")
        jsonObject?.addProperty(mRequestType, "federate")

        return jsonObject
    }

    /**
     * Handle & re-throws cms exceptions
     *
     * @param ex exception to be handled
     */
    private fun handleCmsException(ex: Exception): Unit = when (ex) {
        is BadRequestException, is AccessIssueException ->
            throw InvalidRegistrationInformationException()
        is ServerErrorException, is UnknownNetworkErrorException ->
            throw CmsServiceUnavailableException()
        is JsonSyntaxException, is JsonIOException -> throw InvalidCmsResponseException()
        is InvalidCmsResponseException -> throw ex
        else -> throw RegistrationException("Error occurred while negotiating/registering with CMS; ${ex.message}")
    }

    /**
     * Handles CMS register response
     *
     * @param jsonRequest generic json request object
     *
     * @return [RegisterResponse] register response
     */
    private suspend fun handleRegisterResponse(jsonRequest: JsonObject?): RegisterResponse {
        // postRegister builds the call that performNetworkCall executes, and the result is
        // normalized into a JSONObject the same way negotiate does it.
        val response = JSONObject(
            mGson.toJson(
                networkJsonRequest.performNetworkCall(
                    Constants.HttpMethod.POST.value,
                    "https://cms-api.example/prod/cars/register", cmsService.postRegister(jsonRequest!!)
                )
            )
        )

        // optInt gives 0 for an absent or non-numeric status, so such replies fail here unless the
        // success constant is itself 0.
        if (response.optInt("status") != Constants.CmsRegistration.NEGOTIATE_SUCCESS_STATUS) {
            Logger.verbose(
                mTag, "Unexpected status code " +
                        "${response.optInt("status")} from CMS"
            )

            throw InvalidCmsResponseException("Error code  occurred while negotiating with CMS")
        }

        // Fall back to the default region when CMS doesn't return one
        response.put(
            "region", response.optString(
                "region",
                "us-west-2"
            )
        )
        // Parsing happens after the region default is inserted, so a reply without a region still
        // deserializes with "us-west-2".
        val registerResponse = mGson.fromJson(response.toString(), RegisterResponse::class.java)

        // A blank region here means CMS sent an empty or whitespace string, since an absent key
        // was already filled in; any one blank field rejects the reply.
        if (registerResponse.certificate.isBlank() ||
            registerResponse.region.isBlank() ||
            registerResponse.trustChain.isBlank()
        ) {
            Logger.verbose(
                mTag, "Device certificate found: " +
                        "${registerResponse.certificate.isBlank()}"
            )
            Logger.verbose(
                mTag, "Device region found: " +
                        "${registerResponse.region.isBlank()}"
            )
            Logger.verbose(
                mTag, "Certificate trust chain found: " +
                        "${registerResponse.trustChain.isBlank()}"
            )

            // Thrown inside register's try and rethrown unchanged by the
            // InvalidCmsResponseException branch of handleCmsException, so this message reaches
            // the caller.
            throw InvalidCmsResponseException("CMS response doesn't have device certificate")
        }

        Logger.debug(mTag, "Obtained certificate for device")
        return registerResponse
    }

    /**
     * Handles CMS negotiate response
     *
     * @param response the result to be handled
     *
     * @return [NegotiateResponse] negotiate response
     */
    private fun handleNegotiateResponse(response: JSONObject): NegotiateResponse {

        if (response.optInt("status") != Constants.CmsRegistration.NEGOTIATE_SUCCESS_STATUS) {
            Logger.verbose(
                mTag, "Unexpected status code " +
                        "${response.optInt("status")} from CMS"
            )

            throw InvalidCmsResponseException("Error code  occurred while negotiating with CMS")
        }

        // The whole reply is deserialized, and Gson by default ignores fields that
        // NegotiateResponse does not map.
        val negotiateResponse = mGson.fromJson(response.toString(), NegotiateResponse::class.java)
        // For example, a reply with the success status but a deviceUuid of "" or "  " is rejected
        // here.
        if (negotiateResponse.deviceUuid.isBlank()) {
            Logger.verbose(mTag, "Device identifier found to be empty")
            throw InvalidCmsResponseException("CMS response doesn't have device identifier")
        }

        Logger.debug(mTag, "Obtained identifier for device")

        return negotiateResponse
    }
}
