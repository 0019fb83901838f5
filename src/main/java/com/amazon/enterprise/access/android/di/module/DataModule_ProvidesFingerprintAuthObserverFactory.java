/*
 * Supplies a FingerprintAuthObserver to Dagger. It pulls a Context, an AppDatabaseHelper, an
 * IsoDatetimeFormatter and a ForesDeviceAdminReceiver from their providers and hands them to
 * DataModule.createFingerprintAuthObserver. The instance get() path and the static create() and
 * proxy methods all end in that one module call, wrapped in a null check.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.base.FingerprintAuthObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesFingerprintAuthObserverFactory implements Factory<FingerprintAuthObserver> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabaseHelper> appDatabaseHelperProvider;

  private final Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  private final Provider<ForesDeviceAdminReceiver> foresDeviceAdminReceiverProvider;

  /**
   * The constructor keeps only the module and the provider references, so building the factory
   * resolves none of the four dependencies.
   */
  public DataModule_ProvidesFingerprintAuthObserverFactory(DataModule module,
      Provider<Context> contextProvider, Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider,
      Provider<ForesDeviceAdminReceiver> foresDeviceAdminReceiverProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
    this.foresDeviceAdminReceiverProvider = foresDeviceAdminReceiverProvider;
  }

  @Override
  public FingerprintAuthObserver get() {
    // Java evaluates arguments left to right, so the providers are asked in parameter order on
    // every call. Nothing is cached here, so each get() asks the module for an observer again.
    return proxyProvidesFingerprintAuthObserver(module, contextProvider.get(), appDatabaseHelperProvider.get(), isoDatetimeFormatterProvider.get(), foresDeviceAdminReceiverProvider.get());
  }

  /**
   * This method only stores the module and providers; no dependency is resolved until get() runs.
   */
  public static DataModule_ProvidesFingerprintAuthObserverFactory create(DataModule module,
      Provider<Context> contextProvider, Provider<AppDatabaseHelper> appDatabaseHelperProvider,
      Provider<IsoDatetimeFormatter> isoDatetimeFormatterProvider,
      Provider<ForesDeviceAdminReceiver> foresDeviceAdminReceiverProvider) {
    return new DataModule_ProvidesFingerprintAuthObserverFactory(module, contextProvider, appDatabaseHelperProvider, isoDatetimeFormatterProvider, foresDeviceAdminReceiverProvider);
  }

  public static FingerprintAuthObserver proxyProvidesFingerprintAuthObserver(DataModule instance,
      Context context, AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter,
      ForesDeviceAdminReceiver foresDeviceAdminReceiver) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of this method never receive a null observer.
    return Preconditions.checkNotNullFromProvides(instance.createFingerprintAuthObserver(context, appDatabaseHelper, isoDatetimeFormatter, foresDeviceAdminReceiver));
  }
}
