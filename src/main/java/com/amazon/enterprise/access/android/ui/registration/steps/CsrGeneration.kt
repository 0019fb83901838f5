/*
 * Creates fresh key material and a CSR built from it, then passes both on through the shared
 * RegistrationModel to the next step in the chain.
 */
package com.amazon.enterprise.access.android.ui.registration.steps

import com.amazon.enterprise.access.android.shared.data.keystore.CsrHelper
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper
import com.amazon.enterprise.access.android.ui.registration.RegistrationContract.UserMessages
import com.amazon.enterprise.access.android.utils.Utils

class CsrGeneration(
    private val keyStoreHelper: KeyStoreHelper,
    private val csrHelper: CsrHelper,
) : RegistrationChainBase {
    private var next: RegistrationChainBase? = null

    suspend fun setNext(next: RegistrationChainBase) {
        this.next = next
    }

    override suspend fun process(model: RegistrationModel) {
        model.progressReporter(0, UserMessages.REGISTERING_WITH_REGISTRAR)

        // Kept as a string on the model so the certificate step can rebuild the exact key alias;
        // it also makes the alias differ between runs.
        val keyMaterialGenerationTime = Utils.getEpochTime().toString()
        val csrKeyMaterialName =
            Utils.KeyUtils.cmsKeyMaterialName(model.deviceUuid, keyMaterialGenerationTime)

        val keyPair = keyStoreHelper.generateKeyMaterial(csrKeyMaterialName)
        val csr = csrHelper.generateCmsCSR(keyPair)
        model.cmsCsr = csr
        model.keymaterialGenerationTime = keyMaterialGenerationTime
        // If setNext was never called, the chain ends at this step.
        next?.process(model)
    }
}
