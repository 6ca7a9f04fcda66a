/*
 * Adapts CheckoutViewModel_Factory to the CheckoutViewModel.Factory interface. Callers pass the
 * total and the orderless flag to create() and get a new view model from the delegate.
 */
package com.telvarix.android.core.presentation.checkout;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class CheckoutViewModel_Factory_Impl implements CheckoutViewModel.Factory {
  private final CheckoutViewModel_Factory delegateFactory;

  public CheckoutViewModel_Factory_Impl(CheckoutViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CheckoutViewModel create(int transactionTotal, boolean completedOrderless) {
    return delegateFactory.get(transactionTotal, completedOrderless);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, whose provider returns that
   * same adapter every time. The two methods differ only in their declared Provider type.
   */
  public static Provider<CheckoutViewModel.Factory> createFactoryProvider(
      CheckoutViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CheckoutViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<CheckoutViewModel.Factory> create(
      CheckoutViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CheckoutViewModel_Factory_Impl(delegateFactory));
  }
}
