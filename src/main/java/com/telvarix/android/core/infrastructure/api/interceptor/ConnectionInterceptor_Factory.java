/*
 * Supplies ConnectionInterceptor instances whose only dependency is a NetworkConnectivity taken
 * from a stored provider; create wraps the provider, and get builds a new interceptor on each
 * call.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectionInterceptor_Factory implements Factory<ConnectionInterceptor> {
  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private ConnectionInterceptor_Factory(Provider<NetworkConnectivity> networkConnectivityProvider) {
    this.networkConnectivityProvider = networkConnectivityProvider;
  }

  @Override
  public ConnectionInterceptor get() {
    // The provider is asked again on every call, so the interceptor receives whatever
    // NetworkConnectivity the provider currently returns.
    return newInstance(networkConnectivityProvider.get());
  }

  public static ConnectionInterceptor_Factory create(
      Provider<NetworkConnectivity> networkConnectivityProvider) {
    return new ConnectionInterceptor_Factory(networkConnectivityProvider);
  }

  public static ConnectionInterceptor newInstance(NetworkConnectivity networkConnectivity) {
    return new ConnectionInterceptor(networkConnectivity);
  }
}
