/*
 * Acts as the Custom Tabs service that client apps bind to, and admits a session only after the
 * caller passes a chain of checks. newSession resolves the calling UID to a single package and
 * reloads the managed configuration from the restrictions service. It then requires a
 * profile-owner admin, an entry for the package in that configuration, and matching certificate
 * fingerprints. An accepted token is stored in CustomTabsSessionManager, where
 * CustomTabsController later compares incoming intents against it, and cleanUpSession clears it.
 * Each rejection reports a denied-auth metric asynchronously, and the remaining callbacks return
 * fixed values without doing any work.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import com.amazon.enterprise.access.android.shared.data.ManagedConfiguration.ManagedConfiguration
import com.amazon.enterprise.access.android.shared.metrics.models.EventName
import com.amazon.enterprise.access.android.shared.utils.AEAAuthMetricsUtils
import com.amazon.enterprise.access.android.shared.utils.Logger
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import java.security.MessageDigest
import org.bouncycastle.util.encoders.Hex
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AeaCustomTabsService : CustomTabsService() {
    private val logTag = AeaCustomTabsService::class.java.simpleName

    /**
     * Returns true as soon as any active device admin is the profile owner app, and false when no
     * admin is profile owner.
     */
    private fun isAppInstalledInWorkProfile(): Boolean {
        val dpm = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        dpm.activeAdmins?.let { admins ->
            for (admin in admins) {
                val packageName: String = admin.packageName
                Logger.verbose(logTag,
                    "packageName: $packageName isProfileOwner: ${dpm.isProfileOwnerApp(packageName)}")
                if (dpm.isProfileOwnerApp(packageName)) {
                    return true
                }
            }
        } ?: run {
            // activeAdmins is null when no admin is active, which this method treats the same as
            // having no profile owner.
            return false
        }

        return false
    }

    // utilize the managed configurations to check onboarded company packages
    private fun isPackageOnboarded(packageName: String): Boolean {
        // A package counts as onboarded only when it is a key in the configuration map, and a null
        // map also gives false.
        return ManagedConfiguration.getManagedConfigurationsData()?.containsKey(packageName) ?: false
    }

    /**
     * Hashes each certificate with SHA-256 into lowercase colon-separated hex and checks that the
     * resulting list matches the package's configured sha256CertFingerprints; a package with no
     * configured fingerprints fails.
     */
    private fun isSigningCertMatchingManagedConfig(packageName: String): Boolean {
        // check the signature and compare to the key hash from managed config
        val packageInfo =
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signingInfo = packageInfo.signingInfo

        // Multiple signers use the current set of APK signers, while a single signer uses its
        // certificate history, so rotated older certificates also appear in the list to be
        // matched.
        val signature = if (signingInfo?.hasMultipleSigners()!!) {
            Logger.verbose(logTag, "Retrieving signature for package with multiple signers")
            signingInfo?.apkContentsSigners?.map {
                val digest = MessageDigest.getInstance("SHA256")
                digest.update(it.toByteArray())
                val sig = Hex.toHexString(digest.digest())
                // For example, a digest beginning with bytes 0xAB 0x0C becomes "ab0c…" and then
                // "ab:0c:…", so configured fingerprints must use this exact lowercase,
                // colon-separated form to compare equal.
                sig.lowercase().chunked(2).joinToString(":")
            }!!
        } else {
            Logger.verbose(logTag, "Retrieving signature for package without multiple signers")
            signingInfo?.signingCertificateHistory?.map {
                val digest = MessageDigest.getInstance("SHA256")
                digest.update(it.toByteArray())
                val sig = Hex.toHexString(digest.digest())
                sig.lowercase().chunked(2).joinToString(":")
            }!!

        }
        val managedConfigSignatureHash =
            ManagedConfiguration.getManagedConfigurationsData()?.get(packageName)?.sha256CertFingerprints
        // Sorting both lists makes the order irrelevant, but the count still has to match, so one
        // extra or missing certificate on either side fails the check.
        return managedConfigSignatureHash?.let {
            managedConfigSignatureHash.sorted() == signature.sorted()
        } ?: run { false }
    }

    protected override fun warmup(flags: Long): Boolean {
        Logger.info(logTag, "Warming up AEA Browser")
        // Accepts warmup without preparing anything.
        return true
    }

    protected override fun newSession(session: CustomTabsSessionToken): Boolean {
        // validate the calling app's UID against the onboarded package & signature
        // also check if it is in the work profile
        // if validation fails return false

        // Check if singleton
        val packageNames = packageManager.getPackagesForUid(Binder.getCallingUid())!!
        // getPackagesForUid returns every package sharing the caller's UID, and more than one
        // means the caller cannot be tied to a single onboarded package, so the session is
        // refused.
        if (packageNames.size > 1) {
            submitAEAAuthRequestFailureMetric()
            return false
        }

        Logger.info(logTag, "Updating managed configuration info")
        // Reloading before the checks means the onboarding and fingerprint lookups below read the
        // current restrictions rather than whatever an earlier session stored.
        loadManagedConfiguration()

        val packageName = packageNames[0]

        Logger.debug(logTag, "Connecting to package $packageName")
        val isInWorkProfile = isAppInstalledInWorkProfile()
        Logger.debug(logTag, "isAppInstalledInWorkProfile: $isInWorkProfile")
        if (!isInWorkProfile) {
            submitAEAAuthRequestFailureMetric()
            return false
        }

        val isOnboarded = isPackageOnboarded(packageName)
        Logger.debug(logTag, "isPackageOnboarded: $isOnboarded")
        if (!isOnboarded) {
            submitAEAAuthRequestFailureMetric()
            return false
        }

        val signingCertMatchesManagedConfig = isSigningCertMatchingManagedConfig(packageName)
        Logger.debug(logTag, "isSigningCertMatchingManagedConfig: $signingCertMatchesManagedConfig")
        if (!signingCertMatchesManagedConfig) {
            submitAEAAuthRequestFailureMetric()
            return false
        }

        Logger.info(logTag, "Saving the current custom tabs session token and returning true")
        // Overwrites any earlier token, so only the most recently accepted session will pass
        // CustomTabsController.handleIntent.
        CustomTabsSessionManager.setSession(session)

        return true
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.info(logTag, "On Unbind")
        return super.onUnbind(intent)
    }

    protected override fun cleanUpSession(session: CustomTabsSessionToken): Boolean {
        Logger.info(logTag, "cleanUpSession")
        // Clears the shared token whichever session is being cleaned up.
        CustomTabsSessionManager.clearSession()
        return super.cleanUpSession(session)
    }

    private fun submitAEAAuthRequestFailureMetric() {
        // Runs fire-and-forget on GlobalScope, so the rejecting callback returns without waiting
        // for the metric to be sent.
        GlobalScope.launch {
            AEAAuthMetricsUtils
                .submitAeaAuthMetric(
                    EventName.AEA_AUTH_REQUEST_DENIED,
                )
        }
    }

    private fun loadManagedConfiguration() {
        val managerConfigManager =
            getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        // This bundle replaces the shared ManagedConfiguration data that isPackageOnboarded and
        // isSigningCertMatchingManagedConfig both read.
        val appRestrictions = managerConfigManager.applicationRestrictions
        ManagedConfiguration.setManagedConfigurationsData(appRestrictions)
    }

    // The remaining callbacks are not implemented.
    protected override fun extraCommand(commandName: String, args: Bundle?): Bundle? {
        return null
    }

    protected override fun mayLaunchUrl(
        sessionToken: CustomTabsSessionToken,
        url: Uri?,
        extras: Bundle?,
        otherLikelyBundles: List<Bundle>?,
    ): Boolean {
        // Reports success without prefetching the URL.
        return true
    }

    protected override fun postMessage(
        sessionToken: CustomTabsSessionToken,
        message: String,
        extras: Bundle?,
    ): Int {
        return -3
    }

    protected override fun requestPostMessageChannel(
        sessionToken: CustomTabsSessionToken,
        postMessageOrigin: Uri,
    ): Boolean {
        // Message channels, visual updates, relationship validation and file transfer are all
        // declined.
        return false
    }

    protected override fun updateVisuals(sessionToken: CustomTabsSessionToken, bundle: Bundle?): Boolean {
        return false
    }

    protected override fun validateRelationship(
        sessionToken: CustomTabsSessionToken,
        relation: Int,
        originAsUri: Uri,
        extras: Bundle?,
    ): Boolean {
        return false
    }

    protected override fun receiveFile(
        sessionToken: CustomTabsSessionToken,
        uri: Uri,
        purpose: Int,
        extras: Bundle?,
    ): Boolean {
        return false
    }
}
