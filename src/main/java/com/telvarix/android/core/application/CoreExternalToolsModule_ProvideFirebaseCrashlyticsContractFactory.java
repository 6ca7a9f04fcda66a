/*
 * Gives Dagger the FirebaseCrashlyticsContract produced by CoreExternalToolsModule; get and the
 * static provideFirebaseCrashlyticsContract both end in the same module call, with no other inputs
 * involved.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.analytics.FirebaseCrashlyticsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreExternalToolsModule_ProvideFirebaseCrashlyticsContractFactory implements Factory<FirebaseCrashlyticsContract> {
  public final CoreExternalToolsModule module;

  public CoreExternalToolsModule_ProvideFirebaseCrashlyticsContractFactory(
      CoreExternalToolsModule module) {
    this.module = module;
  }

  @Override
  public FirebaseCrashlyticsContract get() {
    return provideFirebaseCrashlyticsContract(module);
  }

  public static CoreExternalToolsModule_ProvideFirebaseCrashlyticsContractFactory create(
      CoreExternalToolsModule module) {
    return new CoreExternalToolsModule_ProvideFirebaseCrashlyticsContractFactory(module);
  }

  /**
   * A null result from the module is turned into a NullPointerException by
   * checkNotNullFromProvides, and no value is stored, so every get asks the module again.
   */
  public static FirebaseCrashlyticsContract provideFirebaseCrashlyticsContract(
      CoreExternalToolsModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFirebaseCrashlyticsContract());
  }
}
