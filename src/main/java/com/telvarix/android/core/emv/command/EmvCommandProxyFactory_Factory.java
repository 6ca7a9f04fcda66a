/*
 * Builds an EmvCommandProxyFactory that holds both an M010 and a Flex command proxy. get()
 * resolves the two proxy providers, M010 first, and passes them to newInstance(), which calls the
 * constructor in that same order.
 */
package com.telvarix.android.core.emv.command;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmvCommandProxyFactory_Factory implements Factory<EmvCommandProxyFactory> {
  /**
   * Each field keeps a provider rather than a proxy, so no proxy is created until get() runs.
   */
  private final Provider<M010EmvCommandProxyImpl> m010EmvCommandProxyProvider;

  private final Provider<FlexEmvCommandProxyImpl> flexEmvCommandProxyProvider;

  private EmvCommandProxyFactory_Factory(
      Provider<M010EmvCommandProxyImpl> m010EmvCommandProxyProvider,
      Provider<FlexEmvCommandProxyImpl> flexEmvCommandProxyProvider) {
    this.m010EmvCommandProxyProvider = m010EmvCommandProxyProvider;
    this.flexEmvCommandProxyProvider = flexEmvCommandProxyProvider;
  }

  @Override
  public EmvCommandProxyFactory get() {
    // Both providers are resolved on every call, so each EmvCommandProxyFactory receives one proxy
    // of each kind.
    return newInstance(m010EmvCommandProxyProvider.get(), flexEmvCommandProxyProvider.get());
  }

  public static EmvCommandProxyFactory_Factory create(
      Provider<M010EmvCommandProxyImpl> m010EmvCommandProxyProvider,
      Provider<FlexEmvCommandProxyImpl> flexEmvCommandProxyProvider) {
    return new EmvCommandProxyFactory_Factory(m010EmvCommandProxyProvider, flexEmvCommandProxyProvider);
  }

  public static EmvCommandProxyFactory newInstance(M010EmvCommandProxyImpl m010EmvCommandProxy,
      FlexEmvCommandProxyImpl flexEmvCommandProxy) {
    return new EmvCommandProxyFactory(m010EmvCommandProxy, flexEmvCommandProxy);
  }
}
