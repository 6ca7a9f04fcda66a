/*
 * Supplies the Locale returned by CoreBaseModule to Dagger, with get() delegating to the static
 * provideLocale.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Locale;

public final class CoreBaseModule_ProvideLocaleFactory implements Factory<Locale> {
  public final CoreBaseModule module;

  public CoreBaseModule_ProvideLocaleFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public Locale get() {
    return provideLocale(module);
  }

  public static CoreBaseModule_ProvideLocaleFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideLocaleFactory(module);
  }

  /**
   * Asks the module each time and throws NullPointerException rather than injecting a null Locale.
   */
  public static Locale provideLocale(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocale());
  }
}
