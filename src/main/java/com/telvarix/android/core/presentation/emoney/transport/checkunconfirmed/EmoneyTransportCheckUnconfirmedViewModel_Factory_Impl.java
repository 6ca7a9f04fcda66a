/*
 * Adapts the check-unconfirmed delegate factory to the view model's Factory interface:
 * create(handle) forwards to delegateFactory.get(handle), so each call resolves all dependencies
 * anew and returns a new view model. Both static methods wrap one new Impl in an InstanceFactory,
 * so a provider they return hands out that same adapter every time.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl implements EmoneyTransportCheckUnconfirmedViewModel.Factory {
  private final EmoneyTransportCheckUnconfirmedViewModel_Factory delegateFactory;

  public EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl(
      EmoneyTransportCheckUnconfirmedViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyTransportCheckUnconfirmedViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static javax.inject.Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> create(
      EmoneyTransportCheckUnconfirmedViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as the javax.inject overload above but typed as dagger.internal.Provider.
   */
  public static Provider<EmoneyTransportCheckUnconfirmedViewModel.Factory> createFactoryProvider(
      EmoneyTransportCheckUnconfirmedViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyTransportCheckUnconfirmedViewModel_Factory_Impl(delegateFactory));
  }
}
