/*
 * Declares suspending PDM setup and renewal, each sending progress text through a suspending
 * callback.
 */
package com.amazon.enterprise.access.android.data.pdm

import com.amazon.enterprise.access.android.ui.launch.steps.PdmActivationUnavailableException

interface PdmConfigurator {
    /**
     * Only renewal declares PdmActivationUnavailableException, so Java callers see it as checked.
     */
    @Throws(PdmActivationUnavailableException::class)
    suspend fun renewPdm(progressReporter: suspend (String) -> Unit)
    suspend fun setupPdm(progressReporter: suspend (String) -> Unit)
}
