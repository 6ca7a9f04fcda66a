/*
 * Supplies the okhttp3 Cache by passing the Android Context from contextProvider to the module's
 * providesCache$core. The factory stores no Cache itself, so every get() asks the module again.
 */
package com.telvarix.android.core.infrastructure.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;

public final class TelvarixApiModule_ProvidesCache$coreFactory implements Factory<Cache> {
  public final TelvarixApiModule module;

  public final Provider<Context> contextProvider;

  public TelvarixApiModule_ProvidesCache$coreFactory(TelvarixApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return providesCache$core(module, contextProvider.get());
  }

  public static TelvarixApiModule_ProvidesCache$coreFactory create(TelvarixApiModule module,
      Provider<Context> contextProvider) {
    return new TelvarixApiModule_ProvidesCache$coreFactory(module, contextProvider);
  }

  public static Cache providesCache$core(TelvarixApiModule instance, Context context) {
    // Only a null Cache is rejected, with NullPointerException. Whatever directory and size the
    // module chose are returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesCache$core(context));
  }
}
