/*
 * Builds a CmsRenewer through DataModule.createCmsRenewer from six dependencies: preferences
 * helper, key store helper, claim engine, JSON web token, CMS service and JSON request helper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.ClaimEngine;
import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.data.cms.CmsRenewer;
import com.amazon.enterprise.access.android.data.cms.models.CmsService;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCmsRenewerFactory implements Factory<CmsRenewer> {
    public static CmsRenewer provideCmsRenewer(DataModule instance,
                                     PreferencesHelper preferencesHelper,
                                     KeyStoreHelper keyStoreHelper,
                                     ClaimEngine claimEngine,
                                     JsonWebToken jsonWebToken,
                                     CmsService cmsService,
                                     JsonRequestHelper jsonRequestHelper) {
        // The six values are forwarded unchanged and positionally; if the module returns null,
        // checkNotNullFromProvides throws NullPointerException rather than passing null on.
        return Preconditions.checkNotNullFromProvides(instance.createCmsRenewer(preferencesHelper, keyStoreHelper, claimEngine, jsonWebToken, cmsService, jsonRequestHelper));
    }

    @Override
    public CmsRenewer get() {
        throw new UnsupportedOperationException();
    }
}
