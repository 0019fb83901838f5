/*
 * Wraps a PdmClient to run three device operations: checking MDM status, an EMM check-in and
 * push-token registration. Each reads the stored "identifier" preference as the uuid, builds a
 * body from it, and dispatches that body to a PdmEndpoint with a key material name derived from
 * the uuid through Utils.KeyUtils. The MDM check body is signed first by prepareCheckMdmBodyJwt,
 * then sent by dispatchCheckMdm, which parses the reply. checkMdm, emmCheckin and
 * registerDevicePushToken run their work inside handleWebRequestExceptions; dispatchCheckMdm does
 * not.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper
import com.amazon.enterprise.access.android.data.pdm.models.CheckMdmBody
import com.amazon.enterprise.access.android.data.pdm.models.CheckMdmResponse
import com.amazon.enterprise.access.android.data.pdm.models.CheckinInfo
import com.amazon.enterprise.access.android.data.pdm.models.DevicePushTokenRegistration
import com.amazon.enterprise.access.android.data.pdm.models.EmmCheckinBody
import com.amazon.enterprise.access.android.data.pdm.models.JwtValueWrapper
import com.amazon.enterprise.access.android.net.AccessIssueException
import com.amazon.enterprise.access.android.net.BadRequestException
import com.amazon.enterprise.access.android.net.ServerErrorException
import com.amazon.enterprise.access.android.net.UnknownNetworkErrorException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.launch.steps.ReenrollmentRequiredException
import com.amazon.enterprise.access.android.utils.Utils

class PdmClientFacadeImpl(
    private val pdmClient: PdmClient,
    private val deviceInfoHelper: DeviceInfoHelper,
    private val preferencesHelper: PreferencesHelper
) : PdmClientFacade {

    private val tag = PdmClientFacadeImpl::class.java.simpleName
    /**
     * Key of the single entry in the claims map that prepareCheckMdmBodyJwt puts into
     * CheckMdmBody.
     */
    private val UDID = "UDID"

    // Logs known web request failures and rethrows them to the caller.
    private suspend fun handleWebRequestExceptions(action: suspend () -> Unit) {
        // Only these four exception types are logged. Any other exception, such as
        // MdmInfoUnavailableException or ReenrollmentRequiredException thrown inside the action,
        // passes through unlogged.
        try {
            action()
        } catch (e: BadRequestException) {
            Logger.error(tag, "Bad Request Exception occurred ${e.message}")
            throw e
        } catch (e: AccessIssueException) {
            Logger.error(tag, "Access Issue Exception occurred ${e.message}")
            throw e
        } catch (e: ServerErrorException) {
            Logger.error(tag, "Server Error Exception occurred ${e.message}")
            throw e
        } catch (e: UnknownNetworkErrorException) {
            Logger.error(tag, "Network Error Exception occurred ${e.message}")
            throw e
        }
    }

    /**
     * Builds the body from a new JwtValueWrapper on each call, so expiry, issuedAt, notBefore and
     * jwtID come from that instance. The body is serialized to JSON and returned as
     * pdmClient.sign's output, keyed by the uuid's key material.
     */
    private suspend fun prepareCheckMdmBodyJwt(uuid: String, udid: String): String {
        val jwtValueWrapper = JwtValueWrapper()
        val checkMdmBody = CheckMdmBody(
            uuid,
            jwtValueWrapper.expiry,
            jwtValueWrapper.issuedAt,
            jwtValueWrapper.notBefore,
            jwtValueWrapper.jwtID,
            mutableMapOf(UDID to udid)
        )
        val json = Utils.toJson(checkMdmBody)
        Logger.verbose(tag, "check mdm body jwt: $checkMdmBody")
        return pdmClient.sign(json, Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper))
    }

    private suspend fun submitReEnrollmentLog() {
        val deviceInfo = deviceInfoHelper.getDeviceInfo()
        Logger.info(tag, "Re-enrollment required for device: ${Utils.toJson(deviceInfo)}", true)
    }

    override suspend fun checkMdm() {
        handleWebRequestExceptions {
            Logger.debug(tag, "Checking MDM")
            var response = dispatchCheckMdm()
            // deviceFound is checked first, so reEnroll is ignored when the device is unknown. If
            // the device is found with reEnroll false, the flag is stored; if found with reEnroll
            // true, the device info is logged and ReenrollmentRequiredException is thrown.
            if (!response.deviceFound) {
                throw MdmInfoUnavailableException()
            } else if (!response.reEnroll) {
                // In this branch reEnroll is false, so the stored value is always true.
                preferencesHelper.storeBooleanValue("is_android_q_migration_done", !response.reEnroll)
                Logger.debug(tag, "MDM installation found")
            } else {
                submitReEnrollmentLog()
                throw ReenrollmentRequiredException()
            }
        }
    }

    override suspend fun dispatchCheckMdm(): CheckMdmResponse {
        // Same preference key used by emmCheckin and registerDevicePushToken, so all calls share
        // one uuid.
        val uuid: String = preferencesHelper.getStringValue("identifier")
        val udid = deviceInfoHelper.getDeviceIdHash()
        val checkMdmBodyJwt = prepareCheckMdmBodyJwt(uuid, udid)
        // Recomputed from the same uuid and preferencesHelper used for signing, so the signing key
        // and dispatch key material match.
        val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper)
        val response = pdmClient.dispatch(PdmEndpoint.CHECK_MDM, checkMdmBodyJwt, keyMaterialName)
        Logger.verbose(tag, "Check MDM Response $response")
        // The response string is parsed into CheckMdmResponse; checkMdm reads only its deviceFound
        // and reEnroll fields.
        return Utils.fromJson(response, CheckMdmResponse::class.java) as CheckMdmResponse
    }

    override suspend fun emmCheckin() {
        handleWebRequestExceptions {
            Logger.debug(tag, "Performing EMM checkin")
            val uuid: String = preferencesHelper.getStringValue("identifier")
            val emmDeviceId = deviceInfoHelper.getEmmDeviceId()
            // The third argument is a fixed literal sent with every check-in.
            val checkinInfo = CheckinInfo(uuid, emmDeviceId, "federate")
            val body = EmmCheckinBody(data = checkinInfo)
            val json = Utils.toJson(body)
            val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper)
            pdmClient.dispatch(PdmEndpoint.EMM_CHECKIN, json, keyMaterialName)
            Logger.debug(tag, "EMM checkin successful")
        }
    }

    override suspend fun registerDevicePushToken(pushToken: String?) {
        handleWebRequestExceptions {
            Logger.debug(tag, "Registering push token with PDM")
            val uuid: String = preferencesHelper.getStringValue("identifier")
            // A null argument falls back to deviceInfoHelper's token. For example,
            // registerDevicePushToken(null) sends getDevicePushToken()'s value, while a non-null
            // string is sent as given.
            val token = pushToken ?: deviceInfoHelper.getDevicePushToken()
            val body = DevicePushTokenRegistration(uuid, token)
            val json = Utils.toJson(body)
            val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(uuid, preferencesHelper)
            pdmClient.dispatch(PdmEndpoint.REGISTER_PUSH_TOKEN, json, keyMaterialName)
            Logger.debug(tag, "Push token registered successfully")
        }
    }
}
