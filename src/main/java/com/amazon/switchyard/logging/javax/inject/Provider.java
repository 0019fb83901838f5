package com.amazon.switchyard.logging.javax.inject;

/**
 * Supplies instances of T; the library's shaded copy of javax.inject.Provider.
 */
public interface Provider<T> {
  T get();
}
