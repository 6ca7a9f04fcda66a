/*
 * Gives Dagger the user session CoroutineScope from CoreUserModule; get forwards to the static
 * provideUserSessionCoroutineScope, which calls the module with no other inputs.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoreUserModule_ProvideUserSessionCoroutineScopeFactory implements Factory<CoroutineScope> {
  public final CoreUserModule module;

  public CoreUserModule_ProvideUserSessionCoroutineScopeFactory(CoreUserModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideUserSessionCoroutineScope(module);
  }

  public static CoreUserModule_ProvideUserSessionCoroutineScopeFactory create(
      CoreUserModule module) {
    return new CoreUserModule_ProvideUserSessionCoroutineScopeFactory(module);
  }

  /**
   * A null scope from the module becomes a NullPointerException through checkNotNullFromProvides;
   * no scope is stored here, so each get calls the module again.
   */
  public static CoroutineScope provideUserSessionCoroutineScope(CoreUserModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideUserSessionCoroutineScope());
  }
}
