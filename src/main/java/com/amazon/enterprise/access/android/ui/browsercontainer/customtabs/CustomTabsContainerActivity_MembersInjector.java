/*
 * Fills in a CustomTabsContainerActivity that already exists by writing a FingerprintAuthObserver
 * and a CustomTabsContract.Controller, each fetched from its provider, straight into the
 * activity's fields.
 */
package com.amazon.enterprise.access.android.ui.browsercontainer.customtabs;

import com.amazon.enterprise.access.android.ui.base.FingerprintAuthObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomTabsContainerActivity_MembersInjector implements MembersInjector<CustomTabsContainerActivity> {
    private final Provider<FingerprintAuthObserver> fingerprintAuthObserverProvider;
    private final Provider<CustomTabsContract.Controller> controllerProvider;

    public CustomTabsContainerActivity_MembersInjector(Provider<FingerprintAuthObserver> fingerprintAuthObserverProvider,
                                                       Provider<CustomTabsContract.Controller> controllerProvider) {
        this.fingerprintAuthObserverProvider = fingerprintAuthObserverProvider;
        this.controllerProvider = controllerProvider;
    }

    public static MembersInjector<CustomTabsContainerActivity> create(Provider<FingerprintAuthObserver> fingerprintAuthObserverProvider,
                                                                      Provider<CustomTabsContract.Controller> controllerProvider) {
        return new CustomTabsContainerActivity_MembersInjector(fingerprintAuthObserverProvider, controllerProvider);
    }

    /**
     * The null check runs before either provider is touched, so a null activity fails without
     * creating any dependency. The fields are assigned directly, so they must stay visible from
     * this package; the observer is set before the controller, and each call fetches new values,
     * replacing whatever the fields held.
     */
    @Override
    public void injectMembers(CustomTabsContainerActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.fingerprintAuthObserver = fingerprintAuthObserverProvider.get();
        instance.customTabsController = controllerProvider.get();
    }
}
