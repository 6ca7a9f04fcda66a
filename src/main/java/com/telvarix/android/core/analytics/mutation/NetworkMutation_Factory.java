/*
 * Supplies NetworkMutation objects built around an Android Context. create keeps the Context
 * Provider, and each get resolves it and passes it to newInstance.
 */
package com.telvarix.android.core.analytics.mutation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkMutation_Factory implements Factory<NetworkMutation> {
  private final Provider<Context> contextProvider;

  private NetworkMutation_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMutation get() {
    // Resolves the context provider on every call and wraps the result in a separate
    // NetworkMutation.
    return newInstance(contextProvider.get());
  }

  public static NetworkMutation_Factory create(Provider<Context> contextProvider) {
    return new NetworkMutation_Factory(contextProvider);
  }

  /**
   * Builds a mutation from an existing Context without going through the provider.
   */
  public static NetworkMutation newInstance(Context context) {
    return new NetworkMutation(context);
  }
}
