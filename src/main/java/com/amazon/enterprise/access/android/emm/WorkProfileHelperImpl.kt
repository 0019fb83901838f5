/*
 * Looks through the device policy service's active admins and returns as soon as one of them is
 * the profile owner app. Otherwise, including when no admin is active, it throws
 * AppNotInWorkProfileException.
 */
package com.amazon.enterprise.access.android.emm

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.amazon.enterprise.access.android.shared.utils.Logger

/**
 * Implementation of WorkProfileHelper
 */
class WorkProfileHelperImpl(private val context: Context) : WorkProfileHelper {

    private val tag = WorkProfileHelper::class.java.simpleName

    override fun ensureInWorkProfile() {
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

        val activeAdmins = dpm.activeAdmins
        // DevicePolicyManager returns null rather than an empty list when no admin is active, so
        // that case falls through to the throw.
        if (activeAdmins != null) {
            for (admin in activeAdmins) {
                val packageName = admin.packageName
                Logger.verbose(tag, "packageName: $packageName isProfileOwner: ${dpm.isProfileOwnerApp(packageName)}")
                if (dpm.isProfileOwnerApp(packageName)) return
            }
        }

        throw AppNotInWorkProfileException()
    }
}
