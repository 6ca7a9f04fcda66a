/*
 * Exposes EmoneyTransportCheckBalanceUiOperation_Factory through the
 * EmoneyTransportCheckBalanceUiOperation.Factory interface, whose create takes the same four
 * runtime values in a different order. The two static helpers each build a new adapter over the
 * given delegate and wrap it in a provider that returns that one adapter every time.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance;

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyTransportCheckBalanceUiOperation_Factory_Impl implements EmoneyTransportCheckBalanceUiOperation.Factory {
  private final EmoneyTransportCheckBalanceUiOperation_Factory delegateFactory;

  public EmoneyTransportCheckBalanceUiOperation_Factory_Impl(
      EmoneyTransportCheckBalanceUiOperation_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The interface takes the listener before brand, while the delegate takes brand first, so
   * the reorder below is required. The two have different types, so swapping them by mistake would
   * not compile.
   */
  @Override
  public EmoneyTransportCheckBalanceUiOperation create(
      EmoneyTransportCheckBalanceUiOperation.Listener listener,
      EmoneyBrand brand, EmoneyTransportCheckBalanceUiOperation.UseCase useCase,
      CoroutineScope lifecycleScope) {
    // The delegate resolves the three provider-supplied dependencies during this call, not when
    // the adapter is built.
    return delegateFactory.get(brand, listener, useCase, lifecycleScope);
  }

  public static Provider<EmoneyTransportCheckBalanceUiOperation.Factory> createFactoryProvider(
      EmoneyTransportCheckBalanceUiOperation_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckBalanceUiOperation_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider but is typed as javax.inject.Provider. Each
   * call of either helper makes a separate adapter, though all such adapters share the delegate
   * passed in.
   */
  public static javax.inject.Provider<EmoneyTransportCheckBalanceUiOperation.Factory> create(
      EmoneyTransportCheckBalanceUiOperation_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckBalanceUiOperation_Factory_Impl(delegateFactory));
  }
}
