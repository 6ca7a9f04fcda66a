/*
 * Adapts an EmoneyUnconfirmedStatusViewModel_Factory to the
 * EmoneyUnconfirmedStatusViewModel.Factory interface, so a caller holding only that interface can
 * build a view model by passing its SavedStateHandle to create.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedStatusViewModel_Factory_Impl implements EmoneyUnconfirmedStatusViewModel.Factory {
  private final EmoneyUnconfirmedStatusViewModel_Factory delegateFactory;

  public EmoneyUnconfirmedStatusViewModel_Factory_Impl(
      EmoneyUnconfirmedStatusViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyUnconfirmedStatusViewModel create(SavedStateHandle handle) {
    // Pure forwarding; the delegate does the provider lookups and the construction.
    return delegateFactory.get(handle);
  }

  public static Provider<EmoneyUnconfirmedStatusViewModel.Factory> createFactoryProvider(
      EmoneyUnconfirmedStatusViewModel_Factory delegateFactory) {
    // InstanceFactory holds this one adapter, so every get() on the returned provider yields the
    // same object; create below does the same but declares a javax.inject.Provider return type.
    return InstanceFactory.create(new EmoneyUnconfirmedStatusViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<EmoneyUnconfirmedStatusViewModel.Factory> create(
      EmoneyUnconfirmedStatusViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyUnconfirmedStatusViewModel_Factory_Impl(delegateFactory));
  }
}
