/*
 * Supplies a PlayerController that CoreBaseModule creates from a Context. get() resolves the
 * Context from contextProvider, then passes it and the module to the static method below, which
 * calls the module's player method and rejects a null result.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.presentation.PlayerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory implements Factory<PlayerController> {
  public final CoreBaseModule module;

  /**
   * Called on every get() before the module method runs. This factory keeps no PlayerController,
   * so each request may yield a fresh one.
   */
  public final Provider<Context> contextProvider;

  public CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory(CoreBaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerController get() {
    return provideTelvarixExoPlayerWrapper(module, contextProvider.get());
  }

  public static CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory create(CoreBaseModule module,
      Provider<Context> contextProvider) {
    return new CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory(module, contextProvider);
  }

  /**
   * Callers holding a Context can call this directly. A null PlayerController from the module
   * throws NullPointerException.
   */
  public static PlayerController provideTelvarixExoPlayerWrapper(CoreBaseModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideTelvarixExoPlayerWrapper(context));
  }
}
