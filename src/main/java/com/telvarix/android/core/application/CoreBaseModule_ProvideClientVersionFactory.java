/*
 * Exposes the client-version String from CoreBaseModule as a Dagger Factory, with get() delegating
 * to the static provideClientVersion.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideClientVersionFactory implements Factory<String> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideClientVersionFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideClientVersion(module);
  }

  public static CoreBaseModule_ProvideClientVersionFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideClientVersionFactory(module);
  }

  /**
   * Calls the module on every request and throws NullPointerException rather than returning a null
   * version.
   */
  public static String provideClientVersion(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientVersion());
  }
}
