/*
 * Exposes the build-type String from CoreBaseModule as a Dagger Factory, with get() delegating to
 * the static provideBuildType.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideBuildTypeFactory implements Factory<String> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideBuildTypeFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBuildType(module);
  }

  public static CoreBaseModule_ProvideBuildTypeFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideBuildTypeFactory(module);
  }

  /**
   * Calls the module on every request and throws NullPointerException if it returns null.
   */
  public static String provideBuildType(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBuildType());
  }
}
