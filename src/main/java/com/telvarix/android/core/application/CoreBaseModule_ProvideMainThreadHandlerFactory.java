/*
 * Supplies the Handler that CoreBaseModule returns to Dagger, through get() and the static
 * provideMainThreadHandler.
 */
package com.telvarix.android.core.application;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideMainThreadHandlerFactory implements Factory<Handler> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideMainThreadHandlerFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return provideMainThreadHandler(module);
  }

  public static CoreBaseModule_ProvideMainThreadHandlerFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideMainThreadHandlerFactory(module);
  }

  /**
   * Each call asks the module again, so any sharing of one Handler is up to the module. A null
   * Handler throws NullPointerException.
   */
  public static Handler provideMainThreadHandler(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainThreadHandler());
  }
}
