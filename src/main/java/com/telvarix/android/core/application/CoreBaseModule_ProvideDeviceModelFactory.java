/*
 * Exposes the device-model String from CoreBaseModule as a Dagger Factory, with get() delegating
 * to the static provideDeviceModel.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideDeviceModelFactory implements Factory<String> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideDeviceModelFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideDeviceModel(module);
  }

  public static CoreBaseModule_ProvideDeviceModelFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideDeviceModelFactory(module);
  }

  /**
   * Asks the module on every request and throws NullPointerException if the model String is null.
   */
  public static String provideDeviceModel(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceModel());
  }
}
