/*
 * Supplies the CoroutineScope that CoreBaseModule builds to Dagger's injection graph. get() passes
 * the stored module to the static provideApplicationCoroutineScope, which calls the module's
 * method and rejects a null result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoreBaseModule_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideApplicationCoroutineScopeFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope(module);
  }

  public static CoreBaseModule_ProvideApplicationCoroutineScopeFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideApplicationCoroutineScopeFactory(module);
  }

  /**
   * A null scope from the module throws NullPointerException here. Nothing is cached, so every
   * get() asks the module again.
   */
  public static CoroutineScope provideApplicationCoroutineScope(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCoroutineScope());
  }
}
