package com.amazon.switchyard.logging.dagger.internal;

import com.amazon.switchyard.logging.javax.inject.Provider;

/**
 * A provider that builds its value from the module or from other providers.
 */
public interface Factory<T> extends Provider<T> {
}
