package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.data.pdm.models.CheckMdmResponse

/**
 * dispatchCheckMdm returns the response, possibly null; checkMdm sends the same request with no
 * result. registerDevicePushToken accepts a null token.
 */
interface PdmClientFacade {
    /**
     * Checks the device in with device management.
     */
    suspend fun emmCheckin()

    /**
     * Registers the device with PDM, optionally including the given [pushToken].
     */
    suspend fun registerDevicePushToken(pushToken: String? = null)

    /**
     * Sends a checkMdm request to PDM.
     */
    suspend fun checkMdm()

    /**
     * Sends a checkMdm request to PDM and returns the response.
     */
    suspend fun dispatchCheckMdm(): CheckMdmResponse
}
