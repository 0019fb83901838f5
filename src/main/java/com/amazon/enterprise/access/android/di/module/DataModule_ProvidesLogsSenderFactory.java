package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.logging.LogsSender;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import k1.b_2;

import l1.a_2;

/**
 * Keeps no state: every call asks the module again, so whether one LogsSender is shared is decided
 * by the caller.
 */
public final class DataModule_ProvidesLogsSenderFactory {
  public static LogsSender createLogsSender(DataModule instance,
      PreferencesHelper preferencesHelper, AppServiceClient appServiceClient) {
    return b_2.c(instance.createLogsSender(preferencesHelper, appServiceClient));
  }
}
