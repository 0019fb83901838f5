package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.guard.ForesDeviceAdminReceiver;
import com.amazon.enterprise.access.android.shared.data.AppDatabaseHelper;
import com.amazon.enterprise.access.android.shared.utils.IsoDatetimeFormatter;
import com.amazon.enterprise.access.android.ui.base.FingerprintAuthObserver;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a FingerprintAuthObserver that DataModule builds from four dependencies. Each
 * dependency is pulled from its own provider only when get() runs.
 */
public final class DataModule_ProvidesFingerprintAuthObserverFactory implements a_2<FingerprintAuthObserver> {
  private final DataModule module;

  private final a_2<Context> contextProvider;

  private final a_2<AppDatabaseHelper> appDatabaseHelperProvider;

  private final a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider;

  private final a_2<ForesDeviceAdminReceiver> foresDeviceAdminReceiverProvider;

  /**
   * The providers are stored here but not resolved, so nothing is built until get() is called.
   */
  public DataModule_ProvidesFingerprintAuthObserverFactory(DataModule module,
      a_2<Context> contextProvider, a_2<AppDatabaseHelper> appDatabaseHelperProvider,
      a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider,
      a_2<ForesDeviceAdminReceiver> foresDeviceAdminReceiverProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseHelperProvider = appDatabaseHelperProvider;
    this.isoDatetimeFormatterProvider = isoDatetimeFormatterProvider;
    this.foresDeviceAdminReceiverProvider = foresDeviceAdminReceiverProvider;
  }

  /**
   * Each call resolves all four providers again, in argument order: context, database helper,
   * formatter, then receiver. It then asks the module for a result, so any reuse depends on those
   * providers and on DataModule.
   */
  @Override
  public FingerprintAuthObserver get() {
    return proxyProvidesFingerprintAuthObserver(module, contextProvider.get(), appDatabaseHelperProvider.get(), isoDatetimeFormatterProvider.get(), foresDeviceAdminReceiverProvider.get());
  }

  public static DataModule_ProvidesFingerprintAuthObserverFactory create(DataModule module,
      a_2<Context> contextProvider, a_2<AppDatabaseHelper> appDatabaseHelperProvider,
      a_2<IsoDatetimeFormatter> isoDatetimeFormatterProvider,
      a_2<ForesDeviceAdminReceiver> foresDeviceAdminReceiverProvider) {
    return new DataModule_ProvidesFingerprintAuthObserverFactory(module, contextProvider, appDatabaseHelperProvider, isoDatetimeFormatterProvider, foresDeviceAdminReceiverProvider);
  }

  /**
   * Static path for callers that already hold resolved values. get() also goes through it, so both
   * paths share one construction step.
   */
  public static FingerprintAuthObserver proxyProvidesFingerprintAuthObserver(DataModule instance,
      Context context, AppDatabaseHelper appDatabaseHelper, IsoDatetimeFormatter isoDatetimeFormatter,
      ForesDeviceAdminReceiver foresDeviceAdminReceiver) {
    return b_2.c(instance.createFingerprintAuthObserver(context, appDatabaseHelper, isoDatetimeFormatter, foresDeviceAdminReceiver));
  }
}
