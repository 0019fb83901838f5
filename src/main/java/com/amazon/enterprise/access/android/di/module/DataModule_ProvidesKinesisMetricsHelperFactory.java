/*
 * One static method builds the metrics helper by passing a Context, a PreferencesHelper and an
 * AppServiceClient to its DataModule creator and rejecting null. With no Factory or fields, the
 * caller supplies all three.
 */
package com.amazon.enterprise.access.android.di.module;

import android.content.Context;

import com.amazon.enterprise.access.android.data.appservice.AppServiceClient;
import com.amazon.enterprise.access.android.logging.KinesisMetricsHelper;
import com.amazon.enterprise.access.android.shared.data.preferences.PreferencesHelper;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesKinesisMetricsHelperFactory {
  public static KinesisMetricsHelper proxyProvidesKinesisMetricsHelper(DataModule instance, Context context,
      PreferencesHelper prefsHelper, AppServiceClient client) {
    return Preconditions.checkNotNullFromProvides(instance.createKinesisMetricsHelper(context, prefsHelper, client));
  }
}
