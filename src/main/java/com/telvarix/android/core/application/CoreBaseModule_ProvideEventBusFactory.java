/*
 * Supplies the EventBus returned by CoreBaseModule to Dagger, via get() and the static
 * provideEventBus.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class CoreBaseModule_ProvideEventBusFactory implements Factory<EventBus> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideEventBusFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideEventBus(module);
  }

  public static CoreBaseModule_ProvideEventBusFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideEventBusFactory(module);
  }

  /**
   * Each call reaches the module again, and a null EventBus throws NullPointerException here.
   */
  public static EventBus provideEventBus(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventBus());
  }
}
