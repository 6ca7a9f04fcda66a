/*
 * Exposes CreditCardPracticeViewModel_Factory through the no-argument
 * CreditCardPracticeViewModel.Factory interface, with create() forwarding to the delegate's get().
 * Each static method wraps a new adapter in an InstanceFactory, so the resulting provider returns
 * that one adapter every time.
 */
package com.telvarix.android.core.presentation.practice;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class CreditCardPracticeViewModel_Factory_Impl implements CreditCardPracticeViewModel.Factory {
  private final CreditCardPracticeViewModel_Factory delegateFactory;

  public CreditCardPracticeViewModel_Factory_Impl(
      CreditCardPracticeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CreditCardPracticeViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<CreditCardPracticeViewModel.Factory> createFactoryProvider(
      CreditCardPracticeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CreditCardPracticeViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider, typed as javax.inject.Provider for callers
   * that use that interface.
   */
  public static javax.inject.Provider<CreditCardPracticeViewModel.Factory> create(
      CreditCardPracticeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CreditCardPracticeViewModel_Factory_Impl(delegateFactory));
  }
}
