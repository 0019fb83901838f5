/*
 * Singleton enum factory: create() always returns INSTANCE, whose get() builds a new
 * HandlerFactory on every call.
 */
package com.amazon.switchyard.logging.util;

import com.amazon.switchyard.logging.dagger.internal.Factory;

public enum HandlerFactory_Factory implements Factory<HandlerFactory> {

	INSTANCE;
	
	@Override
	public HandlerFactory get() {
		return new HandlerFactory();
	}

	public static Factory<HandlerFactory> create() {
		return INSTANCE;
	}

}
