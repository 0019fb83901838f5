/*
 * Exposes one static method that gathers eight claim data builders and passes them to
 * DataModule.createJwtClaimDataEngine, returning the engine only if it is non-null. There is no
 * Factory or field here, so every builder must already exist when the method is called, and the
 * caller is responsible for resolving each of them.
 */
package com.amazon.enterprise.access.android.di.module;

import com.amazon.enterprise.access.android.claims.pdm.JwtClaimDataEngine;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.AuthenticateClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.CheckoutClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.DeviceInformationClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.EmmMigrateClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.IdleClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.InstalledApplicationListClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.SecurityInformationClaimDataBuilder;
import com.amazon.enterprise.access.android.claims.pdm.jwtClaimDataBuilders.TokenUpdateClaimDataBuilder;

import dagger.internal.Preconditions;

public final class DataModule_ProvidesJwtClaimDataEngineFactory {
  public static JwtClaimDataEngine proxyProvidesJwtClaimDataEngine(DataModule instance,
      InstalledApplicationListClaimDataBuilder installedApplicationListClaimDataBuilder,
      AuthenticateClaimDataBuilder authenticateClaimDataBuilder,
      TokenUpdateClaimDataBuilder tokenUpdateClaimDataBuilder,
      IdleClaimDataBuilder idleClaimDataBuilder,
      DeviceInformationClaimDataBuilder deviceInformationClaimDataBuilder,
      SecurityInformationClaimDataBuilder securityInformationClaimDataBuilder,
      CheckoutClaimDataBuilder checkoutClaimDataBuilder,
      EmmMigrateClaimDataBuilder emmMigrateClaimDataBuilder) {
    // The eight parameters have eight distinct types, so a misordered argument fails to compile
    // instead of wiring the wrong builder. They are forwarded in the same order they are received,
    // and a null engine throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createJwtClaimDataEngine(installedApplicationListClaimDataBuilder, authenticateClaimDataBuilder, tokenUpdateClaimDataBuilder, idleClaimDataBuilder, deviceInformationClaimDataBuilder, securityInformationClaimDataBuilder, checkoutClaimDataBuilder, emmMigrateClaimDataBuilder));
  }
}
