/*
 * Creates FlexEmvCommandProxyImpl from a CoroutineScope provider; the scope is read on each get()
 * and passed to the proxy's constructor through newInstance().
 */
package com.telvarix.android.core.emv.command;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FlexEmvCommandProxyImpl_Factory implements Factory<FlexEmvCommandProxyImpl> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private FlexEmvCommandProxyImpl_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public FlexEmvCommandProxyImpl get() {
    // Nothing is cached: every call yields a new proxy, and proxies share a scope only if the
    // provider returns the same one.
    return newInstance(coroutineScopeProvider.get());
  }

  public static FlexEmvCommandProxyImpl_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new FlexEmvCommandProxyImpl_Factory(coroutineScopeProvider);
  }

  public static FlexEmvCommandProxyImpl newInstance(CoroutineScope coroutineScope) {
    return new FlexEmvCommandProxyImpl(coroutineScope);
  }
}
