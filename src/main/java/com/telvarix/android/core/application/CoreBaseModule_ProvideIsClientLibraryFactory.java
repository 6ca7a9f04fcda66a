/*
 * Provides the boolean flag from CoreBaseModule.provideIsClientLibrary to Dagger as a Boolean.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class CoreBaseModule_ProvideIsClientLibraryFactory implements Factory<Boolean> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideIsClientLibraryFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The primitive result of provideIsClientLibrary is autoboxed to Boolean here.
    return provideIsClientLibrary(module);
  }

  public static CoreBaseModule_ProvideIsClientLibraryFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideIsClientLibraryFactory(module);
  }

  /**
   * No null check is needed, because a primitive boolean cannot be null. The module is asked again
   * on every call.
   */
  public static boolean provideIsClientLibrary(CoreBaseModule instance) {
    return instance.provideIsClientLibrary();
  }
}
