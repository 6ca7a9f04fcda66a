/*
 * Adapts EmoneyRefundService_Factory to the EmoneyRefundService.Factory interface. create forwards
 * the payments, scope and listener to the delegate's get, which adds the dependencies resolved
 * from providers. Each static method wraps one new adapter in an InstanceFactory, so every get on
 * the returned provider yields that same adapter. The two methods differ only in the Provider type
 * they return.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyRefundService_Factory_Impl implements EmoneyRefundService.Factory {
  private final EmoneyRefundService_Factory delegateFactory;

  public EmoneyRefundService_Factory_Impl(EmoneyRefundService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyRefundService create(EmoneyPayments payments, CoroutineScope coroutineScope,
      EmoneyRefundService.Listener listener) {
    return delegateFactory.get(payments, coroutineScope, listener);
  }

  public static Provider<EmoneyRefundService.Factory> createFactoryProvider(
      EmoneyRefundService_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyRefundService_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<EmoneyRefundService.Factory> create(
      EmoneyRefundService_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyRefundService_Factory_Impl(delegateFactory));
  }
}
