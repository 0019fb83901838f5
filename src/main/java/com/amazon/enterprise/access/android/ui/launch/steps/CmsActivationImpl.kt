/*
 * Runs the CMS launch-step checks by reading the stored "identifier" preference, turning it into a
 * key-material name with Utils.KeyUtils, and probing the key store under that name. Key-store
 * failures that mean the material or certificate is gone are rethrown as
 * CmsActivationUnavailableException, so callers handle one launch-step error; other exceptions
 * pass through unchanged. Renewal and validity checks are handed to CmsRenewer. Nothing is cached
 * between calls, so each check rereads the preference.
 */
package com.amazon.enterprise.access.android.ui.launch.steps

import android.security.keystore.KeyPermanentlyInvalidatedException
import com.amazon.enterprise.access.android.data.cms.CmsRenewer
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreMaterialNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.KeyNotFoundException
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils
import java.security.KeyStoreException

class CmsActivationImpl(
    private val preferencesHelper: PreferencesHelper,
    private val keyStoreHelper: KeyStoreHelper,
    private val cmsRenewer: CmsRenewer
) : CmsActivation {

    private val logTag = CmsActivationImpl::class.java.simpleName

    override suspend fun verifyKeyMaterialPresent() {
        Logger.info(logTag, "Checking if CMS KeyMaterial is present")
        // The lookup sits outside the try, so any exception it throws escapes unconverted.
        val identifier = preferencesHelper.getStringValue("identifier")
        val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)

        try {
            keyStoreHelper.loadKeyMaterial(keyMaterialName)
        } catch (e: Exception) {
            // Only missing or permanently invalidated key material maps to the unavailable error;
            // anything else, such as a KeyStoreException, is rethrown as is.
            throw if (e is KeyStoreMaterialNotFoundException || e is KeyPermanentlyInvalidatedException)
                CmsActivationUnavailableException("Failed to verify CMS Key Material is present: $identifier")
            else
                e
        }
    }

    override suspend fun verifyCertificateExists() {
        val identifier = preferencesHelper.getStringValue("identifier")
        val keyMaterialName = Utils.KeyUtils.cmsKeyMaterialName(identifier, preferencesHelper)

        // Here only KeyStoreException is converted; other exception types propagate.
        try {
            keyStoreHelper.getIssuedCertificate(keyMaterialName)
        } catch (e: KeyStoreException) {
            throw CmsActivationUnavailableException("Failed to verify CMS Certificate exists: $identifier")
        }
    }

    override suspend fun verifyUuidGenerated() {
        try {
            // The value is discarded; only whether the lookup throws matters.
            preferencesHelper.getStringValue("identifier")
        } catch (e: KeyNotFoundException) {
            throw CmsActivationUnavailableException("Failed to verify Uuid is Generated.")
        }
    }

    override suspend fun verifyPdmRegistration() {
        cmsRenewer.renewCertificate()
    }

    @Throws(CmsCertificateExpiredException::class, CmsCertificateExpiringSoonException::class)
    override suspend fun verifyCertificateValidity() {
        cmsRenewer.verifyCertificateValidity()
    }
}
