package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.JwtClaimDataEngine;
import com.amazon.enterprise.access.android.claims.pdm.JwtClaimEngine;

import k1.b_2;

import l1.a_2;

public final class DataModule_ProvidesJwtClaimEngineFactory {
  /**
   * Builds a JwtClaimEngine on top of an already-built JwtClaimDataEngine.
   */
  public static JwtClaimEngine proxyProvidesJwtClaimEngine(DataModule instance,
      JwtClaimDataEngine jwtClaimDataEngine) {
    return b_2.c(instance.createJwtClaimEngine(jwtClaimDataEngine));
  }
}
