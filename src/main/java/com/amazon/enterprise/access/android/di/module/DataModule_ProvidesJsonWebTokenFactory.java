package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.JsonWebToken;
import com.amazon.enterprise.access.android.shared.data.keystore.KeyStoreHelper;

import k1.b_2;

import l1.a_2;

/**
 * Supplies a JsonWebToken built around the KeyStoreHelper resolved at get() time.
 */
public final class DataModule_ProvidesJsonWebTokenFactory implements a_2<JsonWebToken> {
  private final DataModule module;

  private final a_2<KeyStoreHelper> keyStoreHelperProvider;

  public DataModule_ProvidesJsonWebTokenFactory(DataModule module,
      a_2<KeyStoreHelper> keyStoreHelperProvider) {
    this.module = module;
    this.keyStoreHelperProvider = keyStoreHelperProvider;
  }

  @Override
  public JsonWebToken get() {
    return proxyProvidesJsonWebToken(module, keyStoreHelperProvider.get());
  }

  public static DataModule_ProvidesJsonWebTokenFactory create(DataModule module,
      a_2<KeyStoreHelper> keyStoreHelperProvider) {
    return new DataModule_ProvidesJsonWebTokenFactory(module, keyStoreHelperProvider);
  }

  /**
   * Callers that already hold a KeyStoreHelper can use this directly; get() goes through it as
   * well.
   */
  public static JsonWebToken proxyProvidesJsonWebToken(DataModule instance,
      KeyStoreHelper keyStoreHelper) {
    return b_2.c(instance.createJsonWebToken(keyStoreHelper));
  }
}
