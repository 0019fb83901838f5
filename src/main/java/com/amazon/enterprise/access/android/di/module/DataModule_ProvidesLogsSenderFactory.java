/*
 * Builds a LogsSender by passing the preferences helper and app service client to the given
 * DataModule's createLogsSender, then rejecting a null result. The class holds no state and has no
 * provider form, so callers must pass dependencies that are already resolved.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.logging.LogsSender;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesLogsSenderFactory {
  public static LogsSender createLogsSender(DataModule instance,
      PreferencesHelper preferencesHelper, AppServiceClient appServiceClient) {
    return Preconditions.checkNotNullFromProvides(instance.createLogsSender(preferencesHelper, appServiceClient));
  }
}
