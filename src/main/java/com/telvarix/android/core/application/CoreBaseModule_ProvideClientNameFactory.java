/*
 * Exposes the client-name String from CoreBaseModule as a Dagger Factory, with get() delegating to
 * the static provideClientName.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideClientNameFactory implements Factory<String> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideClientNameFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideClientName(module);
  }

  public static CoreBaseModule_ProvideClientNameFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideClientNameFactory(module);
  }

  /**
   * Asks the module each time it is called and throws NullPointerException on a null name.
   */
  public static String provideClientName(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientName());
  }
}
