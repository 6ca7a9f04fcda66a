/*
 * Creates NetworkConnectivity from a Context provider and a CoroutineScope provider. Nothing is
 * cached here: each get() calls both providers and builds a new instance.
 */
package com.telvarix.android.core.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkConnectivity_Factory implements Factory<NetworkConnectivity> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private NetworkConnectivity_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public NetworkConnectivity get() {
    // Providers are read context first, then scope, matching the order of newInstance's
    // parameters.
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static NetworkConnectivity_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new NetworkConnectivity_Factory(contextProvider, scopeProvider);
  }

  /**
   * Lets a caller that already holds both values skip the providers.
   */
  public static NetworkConnectivity newInstance(Context context, CoroutineScope scope) {
    return new NetworkConnectivity(context, scope);
  }
}
