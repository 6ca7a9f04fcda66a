/*
 * Supplies the Gson instance that the Retrofit factories in this package take as input. Each get()
 * is handed to the module's providesGson$core, which takes no inputs.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TelvarixApiModule_ProvidesGson$coreFactory implements Factory<Gson> {
  public final TelvarixApiModule module;

  public TelvarixApiModule_ProvidesGson$coreFactory(TelvarixApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return providesGson$core(module);
  }

  public static TelvarixApiModule_ProvidesGson$coreFactory create(TelvarixApiModule module) {
    return new TelvarixApiModule_ProvidesGson$coreFactory(module);
  }

  public static Gson providesGson$core(TelvarixApiModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesGson$core());
  }
}
