/*
 * Supplies an AWSConfig to Dagger: each get() takes a Context from the provider, hands it to the
 * module's providesAwsConfig and returns the result, failing with the given message if that result
 * is null.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.amazon.enterprise.access.android.shared.metrics.AWSConfig;

import javax.inject.Provider;

public final class DataModule_ProvidesAwsConfigFactory implements Factory<AWSConfig> {
	private final DataModule module;

	private final Provider<Context> contextProvider;

	public DataModule_ProvidesAwsConfigFactory(DataModule module, Provider<Context> contextProvider) {
		assert module != null;
		this.module = module;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
	}

	@Override
	public AWSConfig get() {
		// Nothing is cached here, so every call asks the provider and the module anew.
		return Preconditions.checkNotNull(module.providesAwsConfig(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<AWSConfig> create(DataModule module, Provider<Context> contextProvider) {
		return new DataModule_ProvidesAwsConfigFactory(module, contextProvider);
	}
}
