/*
 * Adapts EmoneyPaymentsDetailsViewModel_Factory to the EmoneyPaymentsDetailsViewModel.Factory
 * interface that the fragment receives. create forwards to the delegate's get. The two static
 * methods each wrap a new adapter in an InstanceFactory, typed as either the Dagger Provider or
 * the javax.inject Provider.
 */
package com.telvarix.android.core.presentation.transaction.emoney;

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyPaymentsDetailsViewModel_Factory_Impl implements EmoneyPaymentsDetailsViewModel.Factory {
  private final EmoneyPaymentsDetailsViewModel_Factory delegateFactory;

  public EmoneyPaymentsDetailsViewModel_Factory_Impl(EmoneyPaymentsDetailsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider<EmoneyPaymentsDetailsViewModel.Factory> createFactoryProvider(
      EmoneyPaymentsDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentsDetailsViewModel_Factory_Impl(delegateFactory));
  }

  @Override
  public EmoneyPaymentsDetailsViewModel create(String transactionId, EmoneyPayments emoneyPayments) {
    // The arguments are swapped to match get(payments, transactionId). The compiler checks the
    // swap, because one argument is a String and the other an EmoneyPayments.
    return delegateFactory.get(emoneyPayments, transactionId);
  }

  public static javax.inject.Provider<EmoneyPaymentsDetailsViewModel.Factory> create(
      EmoneyPaymentsDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentsDetailsViewModel_Factory_Impl(delegateFactory));
  }
}
