/*
 * Sends signed device-management requests and signs arbitrary payloads with named keys. For each
 * request, dispatch reads the stored device identifier and wraps it with the JwtValueWrapper
 * timing fields in a JWT that jwtSigner signs. It then builds the matching Retrofit call from one
 * of four service interfaces and hands that call to StringRequestHelper, along with the HTTP
 * method from requestMethodMap and the endpoint value. An endpoint with no map entry ends in
 * UnsupportedValueTypeException.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.claims.JsonWebToken
import com.amazon.enterprise.access.android.data.pdm.models.JwtBase
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.net.StringRequestHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.data.preferences.UnsupportedValueTypeException
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Constants.HttpMethod
import com.amazon.enterprise.access.android.utils.Utils
import java.security.Security
import java.util.NoSuchElementException
import org.bouncycastle.jce.provider.BouncyCastleProvider
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class PdmClientImpl(
    private val preference: PreferencesHelper,
    private val jwtSigner: JsonWebToken,
    private val pdmService: PdmService,
    private val hermesService: HermesService,
    private val emmService: EmmService,
    private val stringRequestHelper: StringRequestHelper,
    private val mdmMigrationService: MdmMigrationService
) : PdmClient {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private val tag: String = this::class.java.simpleName

    // Map of method for each endpoint that happens via PDM client
    private val requestMethodMap = mapOf(
        PdmEndpoint.ENROLL to HttpMethod.POST,
        PdmEndpoint.ENROLL_RENEW to HttpMethod.POST,
        PdmEndpoint.CHECKIN to HttpMethod.PUT,
        PdmEndpoint.CHECKIN_MIGRATE to HttpMethod.PUT,
        PdmEndpoint.SERVER to HttpMethod.PUT,
        PdmEndpoint.CHECK_MDM to HttpMethod.POST,
        PdmEndpoint.PLAYINTEGRITY_NONCE to HttpMethod.PUT,
        PdmEndpoint.SAFETYNET_TOKEN to HttpMethod.PUT,
        PdmEndpoint.POSTURE to HttpMethod.GET,
        PdmEndpoint.SYNCHRONIZE to HttpMethod.POST,
        PdmEndpoint.REGISTER_PUSH_TOKEN to HttpMethod.POST,
        PdmEndpoint.EMM_CHECKIN to HttpMethod.POST,
        PdmEndpoint.APP_CLAIMS to HttpMethod.PUT
    )

    /**
     * Registers the BouncyCastle JCA provider on every construction; Security.addProvider returns
     * -1 and adds nothing if a provider with the same name is already installed.
     */
    init {
        Security.addProvider(BouncyCastleProvider())
    }

    /**
     * Builds the request header JWT. JwtBase takes the uuid plus expiry, issuedAt, notBefore and
     * jwtID from a new JwtValueWrapper. It is serialized with Utils.toJson and signed under
     * signingKeyName.
     */
    private suspend fun prepareHeaderJwt(signingKeyName: String, uuid: String): String {
        var jwtWrapper = JwtValueWrapper()
        val jwtBaseValues = JwtBase(
            uuid, jwtWrapper.expiry, jwtWrapper.issuedAt, jwtWrapper.notBefore, jwtWrapper.jwtID
        )
        val jwtBaseValuesString = Utils.toJson(jwtBaseValues)
        Logger.verbose(tag, "PDM Enrollment request header: $jwtBaseValues")
        return jwtSigner.generateJWT(signingKeyName, jwtBaseValuesString)
    }

    /**
     * Returns whatever the StringRequestHelper call gives back for the chosen endpoint. The
     * signature is computed before the method lookup, so an unsupported endpoint still costs one
     * signing call before it fails.
     */
    override suspend fun dispatch(
        endpoint: PdmEndpoint, body: String, signingKeyName: String
    ): String {
        Logger.verbose(tag, "Preparing to dispatch request for ${endpoint.value}")
        // The stored identifier serves twice: as the JWT uuid claim, and as the device_uuid path
        // segment for the CHECKIN, CHECKIN_MIGRATE and SERVER calls.
        var uuid: String = preference.getStringValue("identifier")
        Logger.verbose(tag, "Retrieving UUID: $uuid")
        val signature = prepareHeaderJwt(signingKeyName, uuid)
        Logger.verbose(tag, "Request signature header prepared")

        try {
            // getValue throws NoSuchElementException when the endpoint has no entry. A new
            // endpoint therefore needs both a map entry and a branch below.
            val endpointMethod = requestMethodMap.getValue(endpoint).value

            return when (endpoint) {
                PdmEndpoint.ENROLL -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.ENROLL.value,
                    pdmService.postEnroll(signature,body));

                PdmEndpoint.ENROLL_RENEW -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.ENROLL_RENEW.value,
                    pdmService.postEnrollRenew(signature,body));

                // The placeholder "%1s" is stripped only from the value passed to the helper; for
                // a value such as "checkin/%1s" that gives "checkin/". The real uuid reaches the
                // URL through the @Path parameter instead.
                PdmEndpoint.CHECKIN -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.CHECKIN.value.replace("%1s",""),
                    pdmService.putCheckin(uuid,signature,body));

                // Same request shape as CHECKIN, except the call is built by mdmMigrationService
                // instead of pdmService.
                PdmEndpoint.CHECKIN_MIGRATE -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.CHECKIN_MIGRATE.value.replace("%1s",""),
                    mdmMigrationService.putCheckin(uuid,signature,body));

                // This branch alone goes through awaitNetworkResponse rather than
                // performNetworkCall.
                PdmEndpoint.SERVER -> stringRequestHelper.awaitNetworkResponse(
                    endpointMethod,
                    PdmEndpoint.SERVER.value.replace("%1s",""),
                    pdmService.putServer(uuid,signature,body));

                PdmEndpoint.CHECK_MDM -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.CHECK_MDM.value,
                    pdmService.postCheckMDM(signature,body));

                PdmEndpoint.SAFETYNET_TOKEN -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.SAFETYNET_TOKEN.value,
                    pdmService.putSafetynetToken(signature,body));

                // No request body is sent here, so the body argument is ignored for this endpoint.
                PdmEndpoint.PLAYINTEGRITY_NONCE ->stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.PLAYINTEGRITY_NONCE.value,
                    pdmService.getPlayIntegrityNonce(signature)
                );

                // Sends only the signature; body is ignored, and the call is a GET as the map
                // declares.
                PdmEndpoint.POSTURE -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.POSTURE.value,
                    pdmService.getDevicePosture(signature));

                PdmEndpoint.SYNCHRONIZE -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.SYNCHRONIZE.value,
                    pdmService.postSynchronize(signature,body));

                PdmEndpoint.REGISTER_PUSH_TOKEN -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.REGISTER_PUSH_TOKEN.value,
                    hermesService.postRegisterPushToken(signature,body));

                PdmEndpoint.EMM_CHECKIN -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.EMM_CHECKIN.value,
                    emmService.postEmmCheckin(signature,body));

                PdmEndpoint.APP_CLAIMS -> stringRequestHelper.performNetworkCall(
                    endpointMethod,
                    PdmEndpoint.APP_CLAIMS.value,
                    pdmService.putAppClaims(signature,body));
            }

        } catch (e: NoSuchElementException) {
            // This catch also converts any NoSuchElementException thrown while building or
            // performing the calls inside the try, not only the one from the map lookup.
            throw UnsupportedValueTypeException()
        }

    }

    /**
     * Signs the caller's body directly as the JWT payload. Unlike prepareHeaderJwt, it adds no
     * uuid or timing claims.
     */
    override suspend fun sign(body: String, signingKeyName: String): String {
        Logger.verbose(tag, "Signing request using key $signingKeyName")
        return jwtSigner.generateJWT(signingKeyName, body)
    }

    /**
     * Creating a Retrofit Call does not send it; dispatch passes each call to StringRequestHelper.
     * Every method sends the signed JWT in the header its annotation names, which is either
     * Authorization or Mdm-Signature.
     */
    interface PdmService {
        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        /**
         * Enrollment carries the JWT in Authorization, while the renewal below uses Mdm-Signature.
         */
        @POST("enroll")
        fun postEnroll(@Header("Authorization") signature: String,@Body body: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @POST("enroll/renew")
        fun postEnrollRenew(@Header("Mdm-Signature") signature: String, @Body body: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        /**
         * device_uuid is filled from the identifier read in dispatch.
         */
        @PUT("checkin/{device_uuid}")
        fun putCheckin(@Path("device_uuid") deviceUuid: String, @Header("Mdm-Signature")signature: String,@Body body: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        /**
         * Same path-plus-signature shape as putCheckin, sent to the server path.
         */
        @PUT("server/{device_uuid}")
        fun putServer(
            @Path("device_uuid") deviceUuid: String,
            @Header("Mdm-Signature") signature: String,
            @Body body: String
        ): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @POST("check_mdm")
        fun postCheckMDM(@Header("Authorization") signature: String,@Body body: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @PUT("safetynet/token")
        fun putSafetynetToken(@Header("Mdm-Signature") signature: String,@Body body: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        /**
         * Declared as a PUT with no body, matching the PUT entry for PLAYINTEGRITY_NONCE in
         * requestMethodMap.
         */
        @PUT("playintegrity/nonce")
        fun getPlayIntegrityNonce(@Header("Mdm-Signature") signature: String): Call<String>

        @GET("device/posture")
        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        /**
         * Carries only the Authorization header and no body.
         */
        fun getDevicePosture(@Header("Authorization") signature: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @POST("device/synchronize")
        fun postSynchronize(@Header("Authorization") signature: String,@Body body: String): Call<String>

        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        /**
         * APP_CLAIMS is mapped to PUT, which agrees with this annotation.
         */
        @PUT("appclaims")
        fun putAppClaims(@Header("Authorization") signature: String, @Body body: String): Call<String>
    }

    /**
     * Calls declared here are built by the separate hermesService instance passed to the
     * constructor.
     */
    interface HermesService {
        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @POST("push/register")
        fun postRegisterPushToken(@Header("Authorization") signature: String,@Body body: String): Call<String>
    }

    /**
     * Posts to a relative "checkin" path through emmService, not through pdmService's
     * checkin/{device_uuid}.
     */
    interface EmmService {
        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @POST("checkin")
        fun postEmmCheckin(@Header("Authorization") signature: String, @Body body: String): Call<String>
    }

    /**
     * Identical path, headers and parameters to PdmService.putCheckin. CHECKIN_MIGRATE therefore
     * differs from CHECKIN only in which service instance builds the call.
     */
    interface MdmMigrationService {
        @Headers(
            "Content-Type: application/jose", "Accept: application/json"
        )
        @PUT("checkin/{device_uuid}")
        fun putCheckin(@Path("device_uuid") deviceUuid: String, @Header("Mdm-Signature")signature: String,@Body body: String): Call<String>
    }
}
