/*
 * Builds a SharedPreferencesWrapper from a Context obtained through an injected Provider. The
 * Context is resolved lazily inside get(), once per call.
 */
package com.amazon.switchyard.logging;

import android.content.Context;

import com.amazon.switchyard.logging.dagger.internal.Factory;
import com.amazon.switchyard.logging.javax.inject.Provider;

public final class SharedPreferencesWrapper_Factory implements Factory<SharedPreferencesWrapper> {
  private final Provider<Context> contextProvider;
  
  public SharedPreferencesWrapper_Factory(Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }
  
  public static Factory<SharedPreferencesWrapper> create(Provider<Context> contextProvider)
  {
    return new SharedPreferencesWrapper_Factory(contextProvider);
  }
  
  @Override
  public SharedPreferencesWrapper get()
  {
    // Nothing is cached: each call returns a new wrapper, though all of them read the same
    // preferences file.
    return new SharedPreferencesWrapper(this.contextProvider.get());
  }
}
