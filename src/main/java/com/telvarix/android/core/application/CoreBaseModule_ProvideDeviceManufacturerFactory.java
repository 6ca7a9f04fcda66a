/*
 * Exposes the device-manufacturer String from CoreBaseModule as a Dagger Factory, with get()
 * delegating to the static provideDeviceManufacturer.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideDeviceManufacturerFactory implements Factory<String> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideDeviceManufacturerFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideDeviceManufacturer(module);
  }

  public static CoreBaseModule_ProvideDeviceManufacturerFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideDeviceManufacturerFactory(module);
  }

  /**
   * The module is asked on each call, and a null value is turned into a NullPointerException at
   * this point.
   */
  public static String provideDeviceManufacturer(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceManufacturer());
  }
}
