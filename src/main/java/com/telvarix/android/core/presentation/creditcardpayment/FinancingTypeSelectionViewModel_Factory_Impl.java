/*
 * Adapts FinancingTypeSelectionViewModel_Factory to the FinancingTypeSelectionViewModel.Factory
 * interface, so create() just forwards to the delegate's get(). The two static methods each wrap
 * one new adapter in an InstanceFactory. They differ only in return type: one is a
 * javax.inject.Provider and the other a dagger.internal.Provider.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class FinancingTypeSelectionViewModel_Factory_Impl implements FinancingTypeSelectionViewModel.Factory {
  private final FinancingTypeSelectionViewModel_Factory delegateFactory;

  public FinancingTypeSelectionViewModel_Factory_Impl(
      FinancingTypeSelectionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FinancingTypeSelectionViewModel create() {
    return delegateFactory.get();
  }

  public static javax.inject.Provider<FinancingTypeSelectionViewModel.Factory> create(
      FinancingTypeSelectionViewModel_Factory delegateFactory) {
    // Each static call makes a new adapter, and the provider it returns hands out that same
    // adapter every time.
    return InstanceFactory.create(new FinancingTypeSelectionViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<FinancingTypeSelectionViewModel.Factory> createFactoryProvider(
      FinancingTypeSelectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FinancingTypeSelectionViewModel_Factory_Impl(delegateFactory));
  }
}
