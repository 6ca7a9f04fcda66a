/*
 * Adapts EmoneyPaymentViewModel_Factory to the EmoneyPaymentViewModel.Factory interface, so
 * callers pass only a SavedStateHandle and the delegate supplies every other dependency. Each
 * static method wraps one new adapter in an InstanceFactory, which returns that same adapter on
 * every get.
 */
package com.telvarix.android.core.presentation.emoney.payment;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyPaymentViewModel_Factory_Impl implements EmoneyPaymentViewModel.Factory {
  private final EmoneyPaymentViewModel_Factory delegateFactory;

  public EmoneyPaymentViewModel_Factory_Impl(EmoneyPaymentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyPaymentViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<EmoneyPaymentViewModel.Factory> createFactoryProvider(
      EmoneyPaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider but is typed as javax.inject.Provider, for
   * callers that use that interface.
   */
  public static javax.inject.Provider<EmoneyPaymentViewModel.Factory> create(
      EmoneyPaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentViewModel_Factory_Impl(delegateFactory));
  }
}
