/*
 * Builds a RegistrationHelper from a JsonRequestHelper and a CmsService by calling
 * DataModule.createRegistrationHelper.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.cms.RegistrationHelper;
import com.amazon.enterprise.access.android.data.cms.models.CmsService;
import com.amazon.enterprise.access.android.net.JsonRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCmsRegistrationHelperImplFactory implements Factory<RegistrationHelper> {
    public static RegistrationHelper provideCmsRegistrationHelperImpl(DataModule instance,
                                                            JsonRequestHelper jsonRequestHelper,
                                                            CmsService cmsService) {
        // Both values go to the module unchanged; a null return is turned into a
        // NullPointerException, so the method never returns null.
        return Preconditions.checkNotNullFromProvides(instance.createRegistrationHelper(jsonRequestHelper, cmsService));
    }

    @Override
    public RegistrationHelper get() {
        throw new UnsupportedOperationException();
    }
}
