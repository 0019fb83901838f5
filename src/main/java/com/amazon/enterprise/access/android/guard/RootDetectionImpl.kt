package com.amazon.enterprise.access.android.guard

import android.content.Context
import android.content.Intent
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.ui.registration.RegistrationActivity
import com.scottyab.rootbeer.RootBeer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Detects if the current device has root access enabled.
 */
class RootDetectionImpl(
    private var appContext: Context,
    val rootDetectionHandler: RootDetectionHandler
) : RootDetection {
    /**
     * Tagged with the interface name, so these logs read "RootDetection".
     */
    private val tag = RootDetection::class.java.simpleName

    /**
     * Built once per instance from the context it was given. Outside code can read it but not
     * replace it.
     */
    var rootChecker = RootBeer(appContext)
        private set

    /**
     * Checks for common indicators for if the device is rooted and throws a [RootedDeviceException]
     * if so.
     */
    @Throws(RootedDeviceException::class)
    override fun checkForRoot() {
        // `or` on Booleans evaluates both checks every time. Either one being true counts as
        // rooted.
        if (rootChecker.isRooted() or rootChecker.detectRootCloakingApps()) {
            throw RootedDeviceException()
        }
    }

    override fun onRootCheckComplete() {
        // If revocation throws, the error is logged and the registration activity is still
        // started.
        GlobalScope.launch {
            try {
                rootDetectionHandler.revokeIdentityCertificate()
            } catch (e: Exception) {
                Logger.verbose(tag, "Identity certificate revocation failed: ${e.message}")
            }
            showRegistrationActivity()
        }
    }

    /**
     * Leverages the application context to start the [RegistrationActivity]
     */
    private fun showRegistrationActivity() {
        Logger.verbose(tag, "Show registration activity as device is detected to be rooted")
        appContext.startActivity(Intent(appContext, RegistrationActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
