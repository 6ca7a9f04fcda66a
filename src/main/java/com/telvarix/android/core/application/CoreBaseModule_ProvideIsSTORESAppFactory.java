/*
 * Provides a boolean flag from CoreBaseModule to Dagger as a Boolean, through get() and the static
 * flag method below.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class CoreBaseModule_ProvideIsSTORESAppFactory implements Factory<Boolean> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideIsSTORESAppFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The primitive returned below is autoboxed to Boolean to satisfy Factory<Boolean>.
    return provideIsSTORESApp(module);
  }

  public static CoreBaseModule_ProvideIsSTORESAppFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideIsSTORESAppFactory(module);
  }

  /**
   * Returns the module's primitive flag unchecked, since a boolean cannot be null. Nothing is
   * cached between calls.
   */
  public static boolean provideIsSTORESApp(CoreBaseModule instance) {
    return instance.provideIsSTORESApp();
  }
}
