/*
 * Produces the ServerConfig type that the base URL, news URL and news key factories in this
 * package take as input. get() resolves ApplicationPreferences first and the Android Context
 * second, then hands both to the module's provideEnvironment$core. The factory keeps no state
 * besides its providers and the module, so each call repeats that lookup.
 */
package com.telvarix.android.core.infrastructure.api;

import android.content.Context;

import com.telvarix.android.core.domain.model.login.ServerConfig;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TelvarixApiModule_ProvideEnvironment$coreFactory implements Factory<ServerConfig> {
  public final TelvarixApiModule module;

  public final Provider<ApplicationPreferences> preferencesProvider;

  public final Provider<Context> contextProvider;

  public TelvarixApiModule_ProvideEnvironment$coreFactory(TelvarixApiModule module,
      Provider<ApplicationPreferences> preferencesProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ServerConfig get() {
    // The preferences provider is called before the context provider, so a failure in the first
    // means the second is never queried.
    return provideEnvironment$core(module, preferencesProvider.get(), contextProvider.get());
  }

  public static TelvarixApiModule_ProvideEnvironment$coreFactory create(TelvarixApiModule module,
      Provider<ApplicationPreferences> preferencesProvider, Provider<Context> contextProvider) {
    return new TelvarixApiModule_ProvideEnvironment$coreFactory(module, preferencesProvider, contextProvider);
  }

  public static ServerConfig provideEnvironment$core(TelvarixApiModule instance,
      ApplicationPreferences preferences, Context context) {
    // A null from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEnvironment$core(preferences, context));
  }
}
