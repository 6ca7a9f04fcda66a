/*
 * Supplies a Gson to Dagger from VedettApiModule.provideUpdateAppGson$core. That method takes no
 * arguments, so the stored module is this factory's only dependency.
 */
package com.telvarix.android.core.infrastructure.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VedettApiModule_ProvideUpdateAppGson$coreFactory implements Factory<Gson> {
  public final VedettApiModule module;

  public VedettApiModule_ProvideUpdateAppGson$coreFactory(VedettApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideUpdateAppGson$core(module);
  }

  public static VedettApiModule_ProvideUpdateAppGson$coreFactory create(VedettApiModule module) {
    return new VedettApiModule_ProvideUpdateAppGson$coreFactory(module);
  }

  public static Gson provideUpdateAppGson$core(VedettApiModule instance) {
    // Each call asks the module again, and throws a NullPointerException if the module returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateAppGson$core());
  }
}
