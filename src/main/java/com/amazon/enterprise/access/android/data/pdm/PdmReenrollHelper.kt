/*
 * Declares the contract for EMM migration and for re-enrolling the device with PDM.
 */
package com.amazon.enterprise.access.android.data.pdm

import org.json.JSONException

interface PdmReenrollHelper {
    @Throws(JSONException::class)
    suspend fun emmMigration(): String

    suspend fun reenrollWithPdm()
}
