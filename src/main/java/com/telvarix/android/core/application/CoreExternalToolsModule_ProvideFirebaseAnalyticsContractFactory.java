/*
 * Hands Dagger the FirebaseAnalyticsContract built by CoreExternalToolsModule: get forwards to the
 * static provideFirebaseAnalyticsContract, which calls the module method with no inputs and
 * rejects a null result.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.analytics.FirebaseAnalyticsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreExternalToolsModule_ProvideFirebaseAnalyticsContractFactory implements Factory<FirebaseAnalyticsContract> {
  public final CoreExternalToolsModule module;

  public CoreExternalToolsModule_ProvideFirebaseAnalyticsContractFactory(
      CoreExternalToolsModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAnalyticsContract get() {
    return provideFirebaseAnalyticsContract(module);
  }

  public static CoreExternalToolsModule_ProvideFirebaseAnalyticsContractFactory create(
      CoreExternalToolsModule module) {
    return new CoreExternalToolsModule_ProvideFirebaseAnalyticsContractFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null; nothing is
   * cached here, so each get calls the module again.
   */
  public static FirebaseAnalyticsContract provideFirebaseAnalyticsContract(
      CoreExternalToolsModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFirebaseAnalyticsContract());
  }
}
