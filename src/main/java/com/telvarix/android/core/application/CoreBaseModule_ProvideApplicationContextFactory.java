/*
 * Exposes the Context returned by CoreBaseModule.provideApplicationContext as a Dagger binding.
 * Each get asks the module again, and the result passes a not-null check before it is returned.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideApplicationContextFactory implements Factory<Context> {
  /**
   * Public and final, so the module cannot be swapped after construction but can be read by anyone
   * holding the factory.
   */
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideApplicationContextFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // No caching here: whether the same Context comes back each time depends only on the module
    // method.
    return provideApplicationContext(module);
  }

  public static CoreBaseModule_ProvideApplicationContextFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(CoreBaseModule instance) {
    // A null from the module makes checkNotNullFromProvides throw a NullPointerException instead
    // of handing null to the classes that depend on Context.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
