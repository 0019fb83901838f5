/*
 * Supplies a MetricsSender to Dagger by calling the module's providesMetricsSender on each get(),
 * with a null result rejected by Preconditions.
 */
package com.amazon.enterprise.access.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.amazon.enterprise.access.android.shared.metrics.MetricsSender;

public final class DataModule_ProvidesMetricsSenderFactory implements Factory<MetricsSender> {
	private final DataModule module;

	public DataModule_ProvidesMetricsSenderFactory(DataModule module) {
		// The assert checks only when assertions are enabled, so otherwise a null module shows up
		// later, when get() is called.
		assert module != null;
		this.module = module;
	}

	@Override
	public MetricsSender get() {
		// Nothing is cached here, so every call reaches the module again.
		return Preconditions.checkNotNull(module.providesMetricsSender(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<MetricsSender> create(DataModule module) {
		return new DataModule_ProvidesMetricsSenderFactory(module);
	}
}
