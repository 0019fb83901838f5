// Stand-in for Google Play services' ProviderInstaller, which brings the device's security provider
// (TLS, crypto) up to date. On this machine the provider is the JVM's own, current one, so a device with
// a healthy Play install has nothing to install: the call returns.
package com.google.android.gms.security;

import android.content.Context;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
    }
}
