/*
 * Builds a JsonWebToken from a KeyStoreHelper: get() takes the helper from its provider, and
 * DataModule.createJsonWebToken constructs the token object around it.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesJsonWebTokenFactory implements Factory<JsonWebToken> {
  private final DataModule module;

  /**
   * The key store helper is the token's only injected input here.
   */
  private final Provider<KeyStoreHelper> keyStoreHelperProvider;

  public DataModule_ProvidesJsonWebTokenFactory(DataModule module,
      Provider<KeyStoreHelper> keyStoreHelperProvider) {
    this.module = module;
    this.keyStoreHelperProvider = keyStoreHelperProvider;
  }

  @Override
  public JsonWebToken get() {
    // No token is cached in the factory, so each call resolves the helper and asks the module
    // again.
    return proxyProvidesJsonWebToken(module, keyStoreHelperProvider.get());
  }

  public static DataModule_ProvidesJsonWebTokenFactory create(DataModule module,
      Provider<KeyStoreHelper> keyStoreHelperProvider) {
    return new DataModule_ProvidesJsonWebTokenFactory(module, keyStoreHelperProvider);
  }

  public static JsonWebToken proxyProvidesJsonWebToken(DataModule instance,
      KeyStoreHelper keyStoreHelper) {
    // A null token throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.createJsonWebToken(keyStoreHelper));
  }
}
