/*
 * Supplies a BroadcastManagerHolder.BroadcastRegistry from CoreBaseModule to Dagger. get()
 * forwards the stored module to provideBroadcastManager, which calls the module's method and
 * checks that the result is not null.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.factory.BroadcastManagerHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideBroadcastManagerFactory implements Factory<BroadcastManagerHolder.BroadcastRegistry> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideBroadcastManagerFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public BroadcastManagerHolder.BroadcastRegistry get() {
    return provideBroadcastManager(module);
  }

  public static CoreBaseModule_ProvideBroadcastManagerFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideBroadcastManagerFactory(module);
  }

  /**
   * A null registry from the module ends in NullPointerException. No instance is kept between
   * calls, so each request reaches the module.
   */
  public static BroadcastManagerHolder.BroadcastRegistry provideBroadcastManager(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBroadcastManager());
  }
}
