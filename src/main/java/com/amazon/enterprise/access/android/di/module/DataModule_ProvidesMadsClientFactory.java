/*
 * Builds a MadsClient through DataModule.createMadsClient from a MADS service and a string request
 * helper, and throws a NullPointerException if the result is null. Only a static entry point
 * exists, so callers pass dependencies that are already resolved.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.mads.MadsClient;
import com.amazon.enterprise.access.android.data.mads.MadsClientImpl;
import com.amazon.enterprise.access.android.net.StringRequestHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesMadsClientFactory {
  public static MadsClient createMadsClient(DataModule instance, MadsClientImpl.MadsService mService,
      StringRequestHelper stringRequestHelper) {
    return Preconditions.checkNotNullFromProvides(instance.createMadsClient(mService, stringRequestHelper));
  }
}
