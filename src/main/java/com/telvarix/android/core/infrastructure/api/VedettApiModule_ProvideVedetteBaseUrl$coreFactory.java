/*
 * Supplies a String to Dagger from VedettApiModule.provideVedetteBaseUrl$core, which takes no
 * arguments.
 */
package com.telvarix.android.core.infrastructure.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VedettApiModule_ProvideVedetteBaseUrl$coreFactory implements Factory<String> {
  public final VedettApiModule module;

  public VedettApiModule_ProvideVedetteBaseUrl$coreFactory(VedettApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Asks the module on every call, so the String is not kept in this class.
    return provideVedetteBaseUrl$core(module);
  }

  public static VedettApiModule_ProvideVedetteBaseUrl$coreFactory create(VedettApiModule module) {
    return new VedettApiModule_ProvideVedetteBaseUrl$coreFactory(module);
  }

  public static String provideVedetteBaseUrl$core(VedettApiModule instance) {
    // A null from the module throws a NullPointerException, so this method never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideVedetteBaseUrl$core());
  }
}
