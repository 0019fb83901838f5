/*
 * Builds a CheckoutClaimDataBuilder from a DeviceInfoHelper through
 * DataModule.createCheckoutClaimDataBuilder.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.CheckoutClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidesCheckoutClaimDataBuilderFactory implements Factory<CheckoutClaimDataBuilder> {
    public static CheckoutClaimDataBuilder provideCheckoutClaimDataBuilder(DataModule instance,
                                                                  DeviceInfoHelper infoHelper) {
        // The helper is forwarded unchanged; a null result from the module raises
        // NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(instance.createCheckoutClaimDataBuilder(infoHelper));
    }

    @Override
    public CheckoutClaimDataBuilder get() {
        throw new UnsupportedOperationException();
    }
}
