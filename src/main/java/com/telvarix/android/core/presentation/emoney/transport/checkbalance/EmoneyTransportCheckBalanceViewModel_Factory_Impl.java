/*
 * Presents EmoneyTransportCheckBalanceViewModel_Factory as the
 * EmoneyTransportCheckBalanceViewModel.Factory interface, so a caller that holds only a
 * SavedStateHandle can get a fully wired view model.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyTransportCheckBalanceViewModel_Factory_Impl implements EmoneyTransportCheckBalanceViewModel.Factory {
  private final EmoneyTransportCheckBalanceViewModel_Factory delegateFactory;

  public EmoneyTransportCheckBalanceViewModel_Factory_Impl(
      EmoneyTransportCheckBalanceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyTransportCheckBalanceViewModel create(SavedStateHandle savedStateHandle) {
    // The delegate fetches all twelve dependencies during this call.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<EmoneyTransportCheckBalanceViewModel.Factory> createFactoryProvider(
      EmoneyTransportCheckBalanceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckBalanceViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Works like createFactoryProvider but is typed as javax.inject.Provider. Each call wraps a new
   * adapter around the same delegate, and the returned provider hands out that single adapter.
   */
  public static javax.inject.Provider<EmoneyTransportCheckBalanceViewModel.Factory> create(
      EmoneyTransportCheckBalanceViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckBalanceViewModel_Factory_Impl(delegateFactory));
  }
}
