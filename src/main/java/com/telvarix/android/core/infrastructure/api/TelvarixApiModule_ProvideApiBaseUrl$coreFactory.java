/*
 * Derives the API base URL string from a ServerConfig. get() resolves the config from
 * environmentProvider and passes it to the module's provideApiBaseUrl$core, so the URL follows
 * whichever ServerConfig that provider yields at call time.
 */
package com.telvarix.android.core.infrastructure.api;

import com.telvarix.android.core.domain.model.login.ServerConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TelvarixApiModule_ProvideApiBaseUrl$coreFactory implements Factory<String> {
  public final TelvarixApiModule module;

  public final Provider<ServerConfig> environmentProvider;

  public TelvarixApiModule_ProvideApiBaseUrl$coreFactory(TelvarixApiModule module,
      Provider<ServerConfig> environmentProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public String get() {
    return provideApiBaseUrl$core(module, environmentProvider.get());
  }

  public static TelvarixApiModule_ProvideApiBaseUrl$coreFactory create(TelvarixApiModule module,
      Provider<ServerConfig> environmentProvider) {
    return new TelvarixApiModule_ProvideApiBaseUrl$coreFactory(module, environmentProvider);
  }

  public static String provideApiBaseUrl$core(TelvarixApiModule instance, ServerConfig environment) {
    // A null URL from the module becomes a NullPointerException here, which keeps consumers from
    // receiving null.
    return Preconditions.checkNotNullFromProvides(instance.provideApiBaseUrl$core(environment));
  }
}
