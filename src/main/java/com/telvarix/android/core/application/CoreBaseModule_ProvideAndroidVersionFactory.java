/*
 * Exposes the String returned by CoreBaseModule.provideAndroidVersion as a Dagger binding. It
 * calls the module method again on every get and rejects a null result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideAndroidVersionFactory implements Factory<String> {
  /**
   * Fixed at construction; every get delegates to this one module instance.
   */
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideAndroidVersionFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // The module is called on each request, so no value is cached by this factory.
    return provideAndroidVersion(module);
  }

  public static CoreBaseModule_ProvideAndroidVersionFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideAndroidVersionFactory(module);
  }

  public static String provideAndroidVersion(CoreBaseModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so consumers of this String never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidVersion());
  }
}
