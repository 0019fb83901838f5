/*
 * Checks that Chrome is installed and enabled. Each failure becomes its own exception for the
 * caller to handle, and a normal return means both checks passed.
 */
package com.amazon.enterprise.access.android.appmaintenance

import android.content.Context
import android.content.pm.PackageManager
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * The launch's maintenance step: the app needs Chrome on the device, installed and enabled.
 */
class AppMaintenanceChecker {

    private val tag: String = AppMaintenanceChecker::class.java.simpleName

    fun checkAppMaintenance(context: Context) {
        // A missing package raises NameNotFoundException, which is turned into
        // ChromeNotInstalledException here.
        val chrome = try {
            context.packageManager.getApplicationInfo("com.android.chrome", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw ChromeNotInstalledException()
        }
        if (!chrome.enabled) {
            throw ChromeNotEnabledException()
        }
        Logger.verbose(tag, "Chrome is installed and enabled")
    }
}
