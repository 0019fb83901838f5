/*
 * Links configuration steps: each one processes the shared model and may then forward it to its
 * successor.
 */
package com.amazon.enterprise.access.android.data.pdm.steps

interface PdmConfigurationChainBase {
    suspend fun process(pdmConfigurationModel: PdmConfigurationModel)
    suspend fun setSuccessor(successor: PdmConfigurationChainBase)
}
