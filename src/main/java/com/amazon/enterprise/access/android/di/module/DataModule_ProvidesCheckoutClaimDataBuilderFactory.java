package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.CheckoutClaimDataBuilder;
import com.amazon.enterprise.access.android.data.device.DeviceInfoHelper;

import k1.b_2;

import l1.a_2;

/**
 * Has no fields, and get() always throws UnsupportedOperationException, so use
 * provideCheckoutClaimDataBuilder with a DeviceInfoHelper.
 */
public final class DataModule_ProvidesCheckoutClaimDataBuilderFactory implements a_2<CheckoutClaimDataBuilder> {
    public static CheckoutClaimDataBuilder provideCheckoutClaimDataBuilder(DataModule instance,
                                                                  DeviceInfoHelper infoHelper) {
        return b_2.c(instance.createCheckoutClaimDataBuilder(infoHelper));
    }

    @Override
    public CheckoutClaimDataBuilder get() {
        throw new UnsupportedOperationException();
    }
}
