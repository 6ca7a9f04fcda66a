/*
 * Supplies M010EmvCommandProxyImpl objects built around a CoroutineScope, which stays unresolved
 * in its provider until get() runs.
 */
package com.telvarix.android.core.emv.command;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class M010EmvCommandProxyImpl_Factory implements Factory<M010EmvCommandProxyImpl> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private M010EmvCommandProxyImpl_Factory(Provider<CoroutineScope> coroutineScopeProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public M010EmvCommandProxyImpl get() {
    return newInstance(coroutineScopeProvider.get());
  }

  public static M010EmvCommandProxyImpl_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new M010EmvCommandProxyImpl_Factory(coroutineScopeProvider);
  }

  /**
   * get() uses this, and callers that already hold a scope can call it directly; each call
   * constructs a separate proxy around the given scope.
   */
  public static M010EmvCommandProxyImpl newInstance(CoroutineScope coroutineScope) {
    return new M010EmvCommandProxyImpl(coroutineScope);
  }
}
