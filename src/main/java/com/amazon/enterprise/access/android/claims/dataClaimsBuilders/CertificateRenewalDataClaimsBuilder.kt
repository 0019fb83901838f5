package com.amazon.enterprise.access.android.claims.dataClaimsBuilders

import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.CertificateRenewalDataClaimsModel
import com.amazon.enterprise.access.android.claims.models.dataClaimsModels.DataClaimsModelBase
import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper
import com.amazon.enterprise.access.android.shared.utils.Logger
import com.amazon.enterprise.access.android.utils.Utils

/**
 * Builds Certificate Renewal data claims for certificate generation and renewal
 * Generates cryptographic keys, CSR, and prepares certificate renewal payload
 *
 * @property preferencesHelper Helper for accessing stored preferences (identifier, user alias)
 * @property keyStoreHelper Helper for generating cryptographic key material
 * @property csrHelper Helper for generating Certificate Signing Requests (CSR)
 */
class CertificateRenewalDataClaimsBuilder(
    private val preferencesHelper: PreferencesHelper,
    private val keyStoreHelper: KeyStoreHelper,
    private val csrHelper: CsrHelper
) : DataClaimsBuilder {
    private val tag = CertificateRenewalDataClaimsBuilder::class.java.simpleName

    /**
     * Builds Certificate Renewal data claims by generating:
     * - Client identifier from preferences
     * - User alias from preferences
     * - Cryptographic key material
     * - Certificate Signing Request (CSR)
     * - Timestamp for CMS key generation
     *
     * @return DataClaimsModelBase containing CertificateRenewalDataClaimsModel
     *
     * Process flow:
     * 1. Retrieves identifier and user alias from preferences
     * 2. Generates CMS key material with timestamp
     * 3. Generates CSR using the key material
     * 4. Creates claim model with hardcoded platform value
     */
    override suspend fun buildDataClaims(): DataClaimsModelBase {
        Logger.info(tag, "Initiating building Certificate Renewal data claim")
        val identifier =
            preferencesHelper.getStringValue("identifier")
        val userAlias = preferencesHelper.getStringValue("com.amazon.enterprise.access.android.USER_ALIAS")
        // This one epoch string both names the key material and is sent as the claim timestamp, so
        // it must be read once and reused to keep the two matched.
        val csrTime = Utils.getEpochTime().toString()
        // The key name combines the stored identifier with this time, so a build at a new time
        // names new key material instead of reusing an earlier key.
        val cmsKeyMaterial = Utils.KeyUtils.cmsKeyMaterialName(identifier, csrTime)
        val keyMaterial = keyStoreHelper.generateKeyMaterial(cmsKeyMaterial)
        Logger.verbose(tag, "Key material generated")

        // The CSR is generated from the key material created just above, so key generation must
        // come first.
        val csr = csrHelper.generateCmsCSR(keyMaterial)
        Logger.verbose(tag, "CSR generated")

        // The identifier only names the key. It is not part of the claim that is sent.
        return CertificateRenewalDataClaimsModel(
            platform = "Android",
            username = userAlias,
            csr = csr,
            generationTimeStamp = csrTime,
        )
    }
}
