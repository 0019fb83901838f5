/*
 * Supplies a CapInfoDataClaimsBuilder by handing a DeviceInfoHelper to
 * DataModule.createCapInfoDataClaimsBuilder. get() resolves the helper from its provider and
 * delegates to the static provide method, so both paths share the same null check.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.dataClaimsBuilders.CapInfoDataClaimsBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesCapInfoDataClaimsBuilderFactory implements Factory<CapInfoDataClaimsBuilder> {
    private final DataModule module;
    /**
     * Held unresolved so the DeviceInfoHelper is fetched only when get() runs.
     */
    private final Provider<DeviceInfoHelper> deviceInfoHelperProvider;

    public DataModule_ProvidesCapInfoDataClaimsBuilderFactory(DataModule module, Provider<DeviceInfoHelper> deviceInfoHelperProvider) {
        this.module = module;
        this.deviceInfoHelperProvider = deviceInfoHelperProvider;
    }

    public static DataModule_ProvidesCapInfoDataClaimsBuilderFactory create(DataModule module, Provider<DeviceInfoHelper> deviceInfoHelperProvider) {
        return new DataModule_ProvidesCapInfoDataClaimsBuilderFactory(module, deviceInfoHelperProvider);
    }

    public static CapInfoDataClaimsBuilder provideCapInfoDataClaimsBuilder(DataModule instance,
                                                                           DeviceInfoHelper deviceInfoHelper) {
        return Preconditions.checkNotNullFromProvides(instance.createCapInfoDataClaimsBuilder(deviceInfoHelper));
    }

    @Override
    public CapInfoDataClaimsBuilder get() {
        // Each call fetches the helper again and asks the module for a new result; nothing is
        // cached here.
        return provideCapInfoDataClaimsBuilder(module, deviceInfoHelperProvider.get());
    }
}
