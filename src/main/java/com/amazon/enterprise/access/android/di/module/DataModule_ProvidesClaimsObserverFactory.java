/*
 * Supplies a ClaimsObserver built by DataModule.createClaimsObserver from a StorageHelper, the
 * Application, a ClaimSender and a RootDetection. The factory keeps the module and four providers
 * from its constructor or create(). get() resolves all four before calling the static provide
 * method. Results are not cached here, so any scoping is decided outside this class.
 */
package com.amazon.enterprise.access.android.di.module;

import android.app.Application;

import com.amazon.enterprise.access.android.browser.data.StorageHelper;
import com.amazon.enterprise.access.android.claims.ClaimSender;
import com.amazon.enterprise.access.android.guard.RootDetection;
import com.amazon.enterprise.access.android.ui.base.ClaimsObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesClaimsObserverFactory implements Factory<ClaimsObserver> {
    private final DataModule module;
    private final Provider<StorageHelper> storageHelperProvider;
    /**
     * Resolved on each get() like the other providers, rather than captured once at construction.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<ClaimSender> claimSenderProvider;
    private final Provider<RootDetection> rootDetectionProvider;

    public DataModule_ProvidesClaimsObserverFactory(DataModule module,
                                                    Provider<StorageHelper> storageHelperProvider,
                                                    Provider<Application> applicationProvider,
                                                    Provider<ClaimSender> claimSenderProvider,
                                                    Provider<RootDetection> rootDetectionProvider) {
        this.module = module;
        this.storageHelperProvider = storageHelperProvider;
        this.applicationProvider = applicationProvider;
        this.claimSenderProvider = claimSenderProvider;
        this.rootDetectionProvider = rootDetectionProvider;
    }

    /**
     * Same as the constructor; the provider order must match storage, application, claim sender,
     * root detection.
     */
    public static DataModule_ProvidesClaimsObserverFactory create(DataModule module,
                                                                  Provider<StorageHelper> storageHelperProvider,
                                                                  Provider<Application> applicationProvider,
                                                                  Provider<ClaimSender> claimSenderProvider,
                                                                  Provider<RootDetection> rootDetectionProvider) {
        return new DataModule_ProvidesClaimsObserverFactory(module, storageHelperProvider, applicationProvider, claimSenderProvider, rootDetectionProvider);
    }

    public static ClaimsObserver provideClaimsObserver(DataModule instance,
                                                       StorageHelper storageHelper,
                                                       Application application,
                                                       ClaimSender claimSender,
                                                       RootDetection rootDetection) {
        // Forwards the four values unchanged and throws NullPointerException if the module returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.createClaimsObserver(storageHelper, application, claimSender, rootDetection));
    }

    @Override
    public ClaimsObserver get() {
        // The four get() calls run left to right, so a failure in an earlier provider stops the
        // later ones from being resolved.
        return provideClaimsObserver(module, storageHelperProvider.get(), applicationProvider.get(), claimSenderProvider.get(), rootDetectionProvider.get());
    }
}
