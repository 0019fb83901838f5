/*
 * Builds a CmsActivation from a KeyStoreHelper, a PreferencesHelper and a CmsRenewer through
 * DataModule.createCmsActivation, and rejects a null result via Dagger's Preconditions.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.cms.CmsRenewer;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.launch.steps.CmsActivation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCMSActivationFactory implements Factory<CmsActivation> {
    public static CmsActivation provideCmsActivation(DataModule instance,
                                       KeyStoreHelper keyStoreHelper,
                                       PreferencesHelper preferencesHelper,
                                       CmsRenewer cmsRenewer) {
        // Arguments pass straight through in the order the module method declares; a null return
        // becomes a NullPointerException instead of a null binding.
        return Preconditions.checkNotNullFromProvides(instance.createCmsActivation(keyStoreHelper, preferencesHelper, cmsRenewer));
    }

    @Override
    public CmsActivation get() {
        throw new UnsupportedOperationException();
    }
}
