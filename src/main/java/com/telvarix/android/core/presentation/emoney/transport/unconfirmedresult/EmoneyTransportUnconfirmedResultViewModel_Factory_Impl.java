/*
 * Adapts EmoneyTransportUnconfirmedResultViewModel.Factory to the delegate factory: create(handle)
 * calls delegateFactory.get(handle). The static helpers wrap a single new adapter in an
 * InstanceFactory, whose get returns that same adapter each time.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedresult;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyTransportUnconfirmedResultViewModel_Factory_Impl implements EmoneyTransportUnconfirmedResultViewModel.Factory {
  private final EmoneyTransportUnconfirmedResultViewModel_Factory delegateFactory;

  public EmoneyTransportUnconfirmedResultViewModel_Factory_Impl(
      EmoneyTransportUnconfirmedResultViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyTransportUnconfirmedResultViewModel create(SavedStateHandle handle) {
    // Each call produces a new ViewModel. Nothing is cached in this adapter.
    return delegateFactory.get(handle);
  }

  /**
   * This matches createFactoryProvider except that it returns javax.inject.Provider rather than
   * Dagger's Provider type.
   */
  public static javax.inject.Provider<EmoneyTransportUnconfirmedResultViewModel.Factory> create(
      EmoneyTransportUnconfirmedResultViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportUnconfirmedResultViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<EmoneyTransportUnconfirmedResultViewModel.Factory> createFactoryProvider(
      EmoneyTransportUnconfirmedResultViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportUnconfirmedResultViewModel_Factory_Impl(delegateFactory));
  }
}
