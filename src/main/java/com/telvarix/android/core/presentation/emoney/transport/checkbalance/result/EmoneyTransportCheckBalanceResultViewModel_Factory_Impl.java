/*
 * Adapts the delegate factory to the view model's Factory interface: create(handle) forwards to
 * delegateFactory.get(handle), so each call builds a new view model with its providers resolved at
 * that moment. Both static creators wrap one new Impl in an InstanceFactory, so every consumer of
 * a returned provider gets that same adapter.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyTransportCheckBalanceResultViewModel_Factory_Impl implements EmoneyTransportCheckBalanceResultViewModel.Factory {
  private final EmoneyTransportCheckBalanceResultViewModel_Factory delegateFactory;

  public EmoneyTransportCheckBalanceResultViewModel_Factory_Impl(
      EmoneyTransportCheckBalanceResultViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyTransportCheckBalanceResultViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  /**
   * Returns the javax.inject Provider type, whereas createFactoryProvider returns
   * dagger.internal.Provider; both build an identical wrapper.
   */
  public static javax.inject.Provider<EmoneyTransportCheckBalanceResultViewModel.Factory> create(
      EmoneyTransportCheckBalanceResultViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckBalanceResultViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<EmoneyTransportCheckBalanceResultViewModel.Factory> createFactoryProvider(
      EmoneyTransportCheckBalanceResultViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckBalanceResultViewModel_Factory_Impl(delegateFactory));
  }
}
