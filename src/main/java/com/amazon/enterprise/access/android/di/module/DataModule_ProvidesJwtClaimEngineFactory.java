/*
 * A static bridge that builds the JwtClaimEngine from a ready JwtClaimDataEngine through
 * DataModule.createJwtClaimEngine and rejects a null result; the caller supplies the engine.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.JwtClaimDataEngine;
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimEngine;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesJwtClaimEngineFactory {
  public static JwtClaimEngine proxyProvidesJwtClaimEngine(DataModule instance,
      JwtClaimDataEngine jwtClaimDataEngine) {
    return Preconditions.checkNotNullFromProvides(instance.createJwtClaimEngine(jwtClaimDataEngine));
  }
}
