/*
 * Hands Dagger the DispatcherProvider made by CoreBaseModule. get() forwards the stored module to
 * the static provideCoroutineDispatchersProvider, which calls the module and rejects a null
 * result.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideCoroutineDispatchersProviderFactory implements Factory<DispatcherProvider> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideCoroutineDispatchersProviderFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public DispatcherProvider get() {
    return provideCoroutineDispatchersProvider(module);
  }

  public static CoreBaseModule_ProvideCoroutineDispatchersProviderFactory create(
      CoreBaseModule module) {
    return new CoreBaseModule_ProvideCoroutineDispatchersProviderFactory(module);
  }

  /**
   * Nothing is cached here, so every get() calls the module's method again. A null
   * DispatcherProvider throws NullPointerException instead of reaching the injected class.
   */
  public static DispatcherProvider provideCoroutineDispatchersProvider(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineDispatchersProvider());
  }
}
