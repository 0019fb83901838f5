/*
 * Memoizes another Provider. The first get() calls the wrapped provider under a lock, and every
 * later get() returns the cached instance through a volatile read, without locking.
 */
package com.amazon.switchyard.logging.dagger.internal;

import com.amazon.switchyard.logging.javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T>  {
  // Sentinel marking that no instance has been cached yet
  private static final Object UNINITIALIZED = new Object();
  
  private volatile Object instance = UNINITIALIZED;
  private volatile Provider<T> provider;
  
  private DoubleCheck(final Provider<T> provider) {
    this.provider = provider;
  }
  
  /**
   * Wrapping an existing DoubleCheck returns it unchanged, so wrapping twice never adds a second
   * cache; a null provider throws a NullPointerException.
   */
  public static <T> Provider<T> provider(Provider<T> provider)
  {
    Preconditions.checkNotNull(provider);
    if ((provider instanceof DoubleCheck)) {
      return provider;
    }
    return new DoubleCheck<T>(provider);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public T get()
  {
    Object instance = this.instance;
    if (instance == UNINITIALIZED)
    {
      synchronized (this)
      {
        instance = this.instance;
        if (instance == UNINITIALIZED)
        {
          instance = this.provider.get();
          // If the wrapped provider re-entered get() on this thread, the inner call has already
          // stored a value; a different object here means two instances escaped, so it throws.
          Object current = this.instance;
          if (current != UNINITIALIZED && current != instance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + instance);
          }
          this.instance = instance;
          this.provider = null;
        }
      }
    }
    return (T) instance;
  }
}
