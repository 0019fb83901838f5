package com.amazon.switchyard.logging.dagger.internal;

import com.amazon.switchyard.logging.javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T>  {
  // Sentinel marking that no instance has been cached yet
  private static final Object c = new Object();
  
  /**
   * Holds the sentinel until the first get stores a result. It is volatile so the unlocked read
   * sees the published value.
   */
  private volatile Object b = c;
  private volatile Provider<T> a;
  
  private DoubleCheck(final Provider<T> provider) {
    this.a = provider;
  }
  
  /**
   * Returns providers that are already wrapped unchanged, so nothing is wrapped twice. A null
   * provider throws NullPointerException.
   */
  public static <T> Provider<T> provider(Provider<T> provider)
  {
    Preconditions.a(provider);
    if ((provider instanceof DoubleCheck)) {
      return provider;
    }
    return new DoubleCheck<T>(provider);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public T get()
  {
    Object instance = this.b;
    if (instance == c)
    {
      synchronized (this)
      {
        instance = this.b;
        if (instance == c)
        {
          instance = this.a.get();
          Object current = this.b;
          // A reentrant call may already have stored a value, and a different second result is
          // rejected.
          if (current != c && current != instance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + instance);
          }
          this.b = instance;
          // Dropping the provider lets it be garbage collected.
          this.a = null;
        }
      }
    }
    return (T) instance;
  }
}
