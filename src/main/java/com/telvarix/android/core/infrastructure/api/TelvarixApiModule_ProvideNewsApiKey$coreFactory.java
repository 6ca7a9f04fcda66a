/*
 * Obtains the news API key string for a given ServerConfig. get() resolves the config, passes it
 * to the module's provideNewsApiKey$core and returns the result.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.login.ServerConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TelvarixApiModule_ProvideNewsApiKey$coreFactory implements Factory<String> {
  public final TelvarixApiModule module;

  public final Provider<ServerConfig> environmentProvider;

  public TelvarixApiModule_ProvideNewsApiKey$coreFactory(TelvarixApiModule module,
      Provider<ServerConfig> environmentProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public String get() {
    return provideNewsApiKey$core(module, environmentProvider.get());
  }

  public static TelvarixApiModule_ProvideNewsApiKey$coreFactory create(TelvarixApiModule module,
      Provider<ServerConfig> environmentProvider) {
    return new TelvarixApiModule_ProvideNewsApiKey$coreFactory(module, environmentProvider);
  }

  public static String provideNewsApiKey$core(TelvarixApiModule instance, ServerConfig environment) {
    // A null key is turned into NullPointerException here, so the failure surfaces when the key is
    // injected rather than later, where it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideNewsApiKey$core(environment));
  }
}
