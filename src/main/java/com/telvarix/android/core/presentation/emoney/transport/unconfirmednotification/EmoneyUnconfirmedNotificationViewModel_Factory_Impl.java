/*
 * Adapts the EmoneyUnconfirmedNotificationViewModel.Factory interface to
 * EmoneyUnconfirmedNotificationViewModel_Factory: create(handle) forwards to the delegate's
 * get(handle). The static helpers wrap one new adapter in an InstanceFactory, so the activity
 * injector can receive it as a provider.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedNotificationViewModel_Factory_Impl implements EmoneyUnconfirmedNotificationViewModel.Factory {
  private final EmoneyUnconfirmedNotificationViewModel_Factory delegateFactory;

  public EmoneyUnconfirmedNotificationViewModel_Factory_Impl(
      EmoneyUnconfirmedNotificationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyUnconfirmedNotificationViewModel create(SavedStateHandle handle) {
    // Each call builds a new ViewModel. The adapter keeps no per-handle state.
    return delegateFactory.get(handle);
  }

  /**
   * Both static helpers do the same work. They differ only in return type: javax.inject.Provider
   * here, Dagger's Provider in createFactoryProvider.
   */
  public static javax.inject.Provider<EmoneyUnconfirmedNotificationViewModel.Factory> create(
      EmoneyUnconfirmedNotificationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyUnconfirmedNotificationViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<EmoneyUnconfirmedNotificationViewModel.Factory> createFactoryProvider(
      EmoneyUnconfirmedNotificationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyUnconfirmedNotificationViewModel_Factory_Impl(delegateFactory));
  }
}
