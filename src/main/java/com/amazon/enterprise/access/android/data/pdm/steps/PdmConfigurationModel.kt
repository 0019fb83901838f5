/*
 * Holds the enrollment state shared by every step of the chain. Constructor values are known up
 * front. The lateinit fields are filled in by steps and throw if they are read before being
 * assigned.
 */
package com.amazon.enterprise.access.android.data.pdm.steps

import com.amazon.enterprise.access.android.data.pdm.CaraCertificatesWrapper
import com.amazon.enterprise.access.android.data.pdm.PdmEndpoint

data class PdmConfigurationModel(
    var deviceUuid: String,
    var configurationKeyName: String,
    val progressReporter: suspend (String) -> Unit,
    val enrollEndpoint: PdmEndpoint
) {
    lateinit var csr: ByteArray
    lateinit var caraCertWrapper: CaraCertificatesWrapper
    lateinit var scepBaseEndUrl: String
    lateinit var keyMaterialGenerationTime: String
    lateinit var scepChallenge: String
}
