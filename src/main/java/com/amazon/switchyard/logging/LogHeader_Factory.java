/*
 * Supplies LogHeader instances, pulling device info and config from the two held providers and
 * building a new LogHeader on each get call; create is a static shorthand for the constructor.
 */
package com.amazon.switchyard.logging;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class LogHeader_Factory implements Factory<LogHeader> {

	private final Provider<LogDeviceInfo> deviceInfoProvider;

	private final Provider<LogConfig> configProvider;

	public LogHeader_Factory(
			Provider<LogDeviceInfo> deviceInfoProvider, Provider<LogConfig> configProvider) {
		this.deviceInfoProvider = deviceInfoProvider;
		this.configProvider = configProvider;
	}

	public static Factory<LogHeader> create(
			Provider<LogDeviceInfo> deviceInfoProvider, Provider<LogConfig> configProvider) {
		return new LogHeader_Factory(deviceInfoProvider, configProvider);
	}

	@Override
	public LogHeader get() {
		// Argument order matches the LogHeader constructor: device info first, then config.
		return new LogHeader(deviceInfoProvider.get(), configProvider.get());
	}
}
