/*
 * Produces a String that CoreBaseModule derives from a Locale. get() resolves the Locale from
 * localeProvider and passes it, with the module, to provideLocaleInformation, which calls the
 * module and rejects a null String.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Locale;

public final class CoreBaseModule_ProvideLocaleInformationFactory implements Factory<String> {
  public final CoreBaseModule module;

  /**
   * Called on every get() before the module runs, so the String is derived from whichever Locale
   * this Provider yields at that moment.
   */
  public final Provider<Locale> localeProvider;

  public CoreBaseModule_ProvideLocaleInformationFactory(CoreBaseModule module,
      Provider<Locale> localeProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
  }

  @Override
  public String get() {
    return provideLocaleInformation(module, localeProvider.get());
  }

  public static CoreBaseModule_ProvideLocaleInformationFactory create(CoreBaseModule module,
      Provider<Locale> localeProvider) {
    return new CoreBaseModule_ProvideLocaleInformationFactory(module, localeProvider);
  }

  /**
   * Callers that already hold a Locale can use this static form directly. A null String from the
   * module throws NullPointerException.
   */
  public static String provideLocaleInformation(CoreBaseModule instance, Locale locale) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleInformation(locale));
  }
}
