/*
 * Adapts EmoneyRefundUiOperation_Factory to EmoneyRefundUiOperation.Factory. create passes the
 * listener, payments and scope unchanged to the delegate's get, which supplies the remaining three
 * dependencies. Each static method wraps one new adapter in an InstanceFactory, which hands back
 * that same adapter on every get. createFactoryProvider returns Dagger's own Provider type, while
 * create returns javax.inject.Provider.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyRefundUiOperation_Factory_Impl implements EmoneyRefundUiOperation.Factory {
  private final EmoneyRefundUiOperation_Factory delegateFactory;

  public EmoneyRefundUiOperation_Factory_Impl(EmoneyRefundUiOperation_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyRefundUiOperation create(EmoneyRefundUiOperation.Listener listener,
      EmoneyPayments payments, CoroutineScope coroutineScope) {
    return delegateFactory.get(listener, payments, coroutineScope);
  }

  public static Provider<EmoneyRefundUiOperation.Factory> createFactoryProvider(
      EmoneyRefundUiOperation_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyRefundUiOperation_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<EmoneyRefundUiOperation.Factory> create(
      EmoneyRefundUiOperation_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyRefundUiOperation_Factory_Impl(delegateFactory));
  }
}
