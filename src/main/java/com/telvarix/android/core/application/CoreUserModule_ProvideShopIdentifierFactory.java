/*
 * Exposes the shop identifier String from CoreUserModule to Dagger; get delegates to the static
 * provideShopIdentifier, which calls the module and throws a NullPointerException on a null
 * result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreUserModule_ProvideShopIdentifierFactory implements Factory<String> {
  public final CoreUserModule module;

  public CoreUserModule_ProvideShopIdentifierFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideShopIdentifier(module);
  }

  /**
   * Only wraps the module; nothing is read until get runs.
   */
  public static CoreUserModule_ProvideShopIdentifierFactory create(CoreUserModule module) {
    return new CoreUserModule_ProvideShopIdentifierFactory(module);
  }

  public static String provideShopIdentifier(CoreUserModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideShopIdentifier());
  }
}
