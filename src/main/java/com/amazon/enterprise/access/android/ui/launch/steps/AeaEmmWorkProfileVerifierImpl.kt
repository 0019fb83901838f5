/*
 * Verifies that the app runs in an EMM-provisioned work profile, in two steps. First the work
 * profile helper must confirm a work profile, then the managed configuration must have its
 * work-profile identifier set. Either failure becomes AppNotInAeaEmmWorkProfileException, and any
 * other exception is logged and rethrown unchanged.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

import com.amazon.enterprise.access.android.emm.AppNotInWorkProfileException
import com.amazon.enterprise.access.android.emm.WorkProfileHelper
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.WorkProfileStatusFlagNotSetException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AeaEmmWorkProfileVerifierImpl constructor(
    private val workProfileHelper: WorkProfileHelper,
    private val preferencesHelper: PreferencesHelper
) : AeaEmmWorkProfileVerifier {

    /**
     * The log tag is the interface's simple name, not this class's.
     */
    private val tag = AeaEmmWorkProfileVerifier::class.java.simpleName

    @Throws(AppNotInAeaEmmWorkProfileException::class)
    override fun verifyEmmWorkProfile() {
        try {
            workProfileHelper.ensureInWorkProfile()
            Logger.log(tag, "App running inside a work profile", true)

            // if work profile managed config is not set, throws WorkProfileStatusFlagNotSetException()
            ManagedConfiguration.verifyEMMWorkProfileIdentifierSetStatus()
            Logger.log(tag, "Work Profile Managed Config set by EMM. App inside AEA EMM Work Profile", true)
        } catch (e: Exception) {
            // Only the two known failure types are mapped. Because the checks run in order, a run
            // in the personal profile never reaches the config check.
            when (e) {
                is AppNotInWorkProfileException -> {
                    // The flag is written in a fire-and-forget coroutine, so the exception below
                    // can be thrown before the write finishes.
                    GlobalScope.launch {
                        preferencesHelper.storeBooleanValue("user_in_personal_profile", true)
                    }
                    throw AppNotInAeaEmmWorkProfileException()
                }
                is WorkProfileStatusFlagNotSetException -> {
                    // Unlike the personal-profile case, no preference is stored here.
                    throw AppNotInAeaEmmWorkProfileException()
                }
                else -> {
                    Logger.error(tag, "Exception occurred during EMM Work Profile Verification: ${e.message}")
                    throw e
                }
            }
        }
    }
}
