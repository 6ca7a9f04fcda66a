/*
 * Adapts the UI-operation factory to EmoneyPaymentUiOperation.Factory: create forwards its five
 * arguments, in the same order, to the delegate's get, which adds the provided dependencies. The
 * static methods wrap a single adapter in an InstanceFactory, so every get on that provider
 * returns the same adapter.
 */
package com.telvarix.android.core.presentation.emoney.payment;

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentUiOperation_Factory_Impl implements EmoneyPaymentUiOperation.Factory {
  private final EmoneyPaymentUiOperation_Factory delegateFactory;

  public EmoneyPaymentUiOperation_Factory_Impl(EmoneyPaymentUiOperation_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyPaymentUiOperation create(EmoneyPaymentUiOperation.EmoneyPaymentListener emoneyPaymentListener,
      EmoneyBrand brand, int paymentAmount, boolean useSecondGenerateAC,
      CoroutineScope lifecycleScope) {
    // The arguments keep their order, and paymentAmount and useSecondGenerateAC reach the
    // constructor exactly as given here.
    return delegateFactory.get(emoneyPaymentListener, brand, paymentAmount, useSecondGenerateAC, lifecycleScope);
  }

  public static javax.inject.Provider<EmoneyPaymentUiOperation.Factory> create(
      EmoneyPaymentUiOperation_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentUiOperation_Factory_Impl(delegateFactory));
  }

  public static Provider<EmoneyPaymentUiOperation.Factory> createFactoryProvider(
      EmoneyPaymentUiOperation_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentUiOperation_Factory_Impl(delegateFactory));
  }
}
