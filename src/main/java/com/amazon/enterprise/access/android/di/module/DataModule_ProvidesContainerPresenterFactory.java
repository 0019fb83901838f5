/*
 * Builds a ContainerContract.Presenter through DataModule.createContainerPresenter from a Context,
 * an AppUpdater, a CookieHandler, a ForesDeviceAdminReceiver, a PreferencesHelper, a
 * FeatureFlagsHelper and a PdmReenrollHelper.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.appmaintenance.AppUpdater;
import com.amazon.enterprise.access.android.data.browsing.CookieHandler;
import com.amazon.enterprise.access.android.data.pdm.PdmReenrollHelper;
import com.amazon.enterprise.access.android.featureflags.FeatureFlagsHelper;
import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;
import com.amazon.enterprise.access.android.ui.browsercontainer.ContainerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesContainerPresenterFactory implements Factory<ContainerContract.Presenter> {
    /**
     * Takes the DataModule plus seven dependencies and returns the presenter interface type, so
     * callers see only the ContainerContract.Presenter contract.
     */
    public static ContainerContract.Presenter provideContainerPresenter(DataModule instance,
                                                                        Context context,
                                                                        AppUpdater appUpdater,
                                                                        CookieHandler cookieHandler,
                                                                        ForesDeviceAdminReceiver foresDeviceAdminReceiver,
                                                                        PreferencesHelper preferencesHelper,
                                                                        FeatureFlagsHelper featureFlagsHelper,
                                                                        PdmReenrollHelper pdmReenrollHelper) {
        // All seven values are forwarded unchanged in parameter order; if the module returns null,
        // checkNotNullFromProvides throws NullPointerException rather than handing null to the
        // caller.
        return Preconditions.checkNotNullFromProvides(instance.createContainerPresenter(context,
                appUpdater,
                cookieHandler,
                foresDeviceAdminReceiver,
                preferencesHelper,
                featureFlagsHelper,
                pdmReenrollHelper));
    }

    @Override
    public ContainerContract.Presenter get() {
        throw new UnsupportedOperationException();
    }
}
