/*
 * Performs PDM re-enrollment and EMM migration by sending claim-typed responses through the claims
 * communicator. Re-enrollment runs a fixed sequence: checkout, setup through the configurator,
 * authenticate, token update, and then push token registration. After that, two preference flags
 * are stored. If any suspend call throws, the sequence stops there, so the flags are written only
 * when every earlier step has returned.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.claims.pdm.JwtClaimType
import com.amazon.enterprise.access.android.claims.pdm.PdmClaimsCommunicator
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import org.json.JSONException
import org.json.JSONObject

class PdmReenrollHelperImpl(
    private val pdmConfigurator: PdmConfigurator,
    private val pdmClaimsCommunicator: PdmClaimsCommunicator,
    private val pdmClientFacade: PdmClientFacade,
    private val preferencesHelper: PreferencesHelper
) : PdmReenrollHelper {
    private val tag: String = PdmReenrollHelperImpl::class.java.simpleName

    @Throws(JSONException::class)
    override suspend fun emmMigration(): String {
        val jwtClaimType = JwtClaimType.EMM_MIGRATE
        // Post and get migration response body from pdm
        val encryptMigrationResponse = pdmClaimsCommunicator.respond(jwtClaimType)
        Logger.debug(tag, "EMM migrate response $encryptMigrationResponse")
        // Parses the response body as JSON. A body that is not JSON, or one without a
        // registration_url string, throws JSONException to the caller.
        return JSONObject(encryptMigrationResponse).getString("registration_url")
    }

    override suspend fun reenrollWithPdm() {
        Logger.info(tag, "Handling re-enrollment", writeToFile = true)
        // 1. Do PDM Checkout immediately to de-activate the existing registration.
        pdmClaimsCommunicator.respond(JwtClaimType.CHECKOUT)
        Logger.info(tag, "PDM checkout successfully. Attempting to re-enroll", writeToFile = true)

        // 2. Do PDM Re-enroll
        pdmConfigurator.setupPdm {
            // Forwards each progress message from setup to the file log.
            Logger.info(tag, it, writeToFile = true)
        }
        Logger.info(tag, "PDM re-enroll successfully. Attempting to check in", writeToFile = true)

        // 3-4. PDM Authenticate and Token Update
        pdmClaimsCommunicator.respond(JwtClaimType.AUTHENTICATE)
        pdmClaimsCommunicator.respond(JwtClaimType.TOKEN_UPDATE)
        Logger.info(tag, "Authenticate and TokenUpdate are now complete", writeToFile = true)

        // Register device push token after re-enrollment
        Logger.info(tag, "PDM Checkin complete. Registering push token", writeToFile = true)
        pdmClientFacade.registerDevicePushToken()
        // Reached only after registerDevicePushToken returns without throwing.
        preferencesHelper.storeBooleanValue("push_token_registered", true)
        // Set together with the push flag, so both flags mark a finished re-enrollment.
        preferencesHelper.storeBooleanValue("is_android_q_migration_done", true)
        Logger.info(tag, "Successfully re-enrolled with PDM", writeToFile = true)
    }

}
