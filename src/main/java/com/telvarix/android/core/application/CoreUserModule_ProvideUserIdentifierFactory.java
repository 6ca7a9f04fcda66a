/*
 * Exposes the user identifier String from CoreUserModule to Dagger; get delegates to the static
 * provideUserIdentifier, which calls the module and throws a NullPointerException on a null
 * result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideUserIdentifierFactory implements Factory<String> {
  public final CoreUserModule module;

  public CoreUserModule_ProvideUserIdentifierFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideUserIdentifier(module);
  }

  /**
   * Only wraps the module; nothing is read until get runs.
   */
  public static CoreUserModule_ProvideUserIdentifierFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideUserIdentifierFactory(module);
  }

  public static String provideUserIdentifier(CoreUserModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideUserIdentifier());
  }
}
