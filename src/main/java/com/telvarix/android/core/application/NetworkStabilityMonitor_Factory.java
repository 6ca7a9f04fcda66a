/*
 * Builds NetworkStabilityMonitor objects for Dagger from a NetworkConnectivity provider; the
 * private constructor leaves create as the entry point, and get resolves the provider and passes
 * the value to newInstance.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.utils.NetworkConnectivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkStabilityMonitor_Factory implements Factory<NetworkStabilityMonitor> {
  private final Provider<NetworkConnectivity> networkConnectivityProvider;

  private NetworkStabilityMonitor_Factory(
      Provider<NetworkConnectivity> networkConnectivityProvider) {
    this.networkConnectivityProvider = networkConnectivityProvider;
  }

  /**
   * Each call resolves the provider anew and constructs a separate monitor; no instance is kept
   * here.
   */
  @Override
  public NetworkStabilityMonitor get() {
    return newInstance(networkConnectivityProvider.get());
  }

  public static NetworkStabilityMonitor_Factory create(
      Provider<NetworkConnectivity> networkConnectivityProvider) {
    return new NetworkStabilityMonitor_Factory(networkConnectivityProvider);
  }

  public static NetworkStabilityMonitor newInstance(NetworkConnectivity networkConnectivity) {
    return new NetworkStabilityMonitor(networkConnectivity);
  }
}
