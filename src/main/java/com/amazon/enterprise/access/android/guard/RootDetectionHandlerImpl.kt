package com.amazon.enterprise.access.android.guard

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient
import com.amazon.enterprise.access.android.data.appservice.AppServiceEndpoint
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.shared.utils.extensions.logTag
import com.amazon.enterprise.access.android.utils.Utils

class RootDetectionHandlerImpl(
    private val preferencesHelper: PreferencesHelper,
    private val appServiceClient: AppServiceClient,
) : RootDetectionHandler {

    /**
     * Handles any cleanup actions required to be taken when the root detection system reports
     * that the device does not pass root checks.
     *
     * Actions here will be taken before the registration activity is to be shown to user
     */
    override suspend fun revokeIdentityCertificate() {
        // Revocation runs before the registration activity is shown, so a failure here leaves that
        // screen unshown.
        Logger.verbose(logTag(), "Revoking Identity Certificate")
        val identifier = preferencesHelper.getStringValue("identifier")
        // The stored identifier goes into the request body as uuid.
        val requestBody = Utils.toJson(RevokeBody(identifier))
        // The same identifier also names the CMS key material for this request.
        appServiceClient.dispatch(
            AppServiceEndpoint.REVOKE_URL,
            requestBody,
            Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper),
        )
        // Reached only if dispatch returns without throwing.
        Logger.verbose(logTag(), "Revoking Identity Certificate - Successful")
    }

    data class RevokeBody(private var uuid: String)
}
