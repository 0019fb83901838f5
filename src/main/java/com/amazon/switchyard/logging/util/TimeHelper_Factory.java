/*
 * Singleton enum factory whose get() creates a new TimeHelper on each call; create() returns the
 * single INSTANCE.
 */
package com.amazon.switchyard.logging.util;

import com.amazon.switchyard.logging.dagger.internal.Factory;

public enum TimeHelper_Factory implements Factory<TimeHelper> {
	
	INSTANCE;
	
	@Override
	public TimeHelper get() {
		return new TimeHelper();
	}
	
	public static Factory<TimeHelper> create() {
		return INSTANCE;
	}

}
