/*
 * Exposes CreditCardPaymentViewModel_Factory through the CreditCardPaymentViewModel.Factory
 * interface, turning each create call into delegateFactory.get with the same transaction id, shop
 * API key and financing type. Both static methods build one adapter and wrap it in an
 * InstanceFactory, so the resulting provider hands out that single adapter every time; they differ
 * only in returning Dagger's Provider or javax.inject.Provider.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.domain.model.FinancingType;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class CreditCardPaymentViewModel_Factory_Impl implements CreditCardPaymentViewModel.Factory {
  private final CreditCardPaymentViewModel_Factory delegateFactory;

  public CreditCardPaymentViewModel_Factory_Impl(CreditCardPaymentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CreditCardPaymentViewModel create(int transactionId, String shopApiKey,
      FinancingType financingType) {
    return delegateFactory.get(transactionId, shopApiKey, financingType);
  }

  public static Provider<CreditCardPaymentViewModel.Factory> createFactoryProvider(
      CreditCardPaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CreditCardPaymentViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<CreditCardPaymentViewModel.Factory> create(
      CreditCardPaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CreditCardPaymentViewModel_Factory_Impl(delegateFactory));
  }
}
