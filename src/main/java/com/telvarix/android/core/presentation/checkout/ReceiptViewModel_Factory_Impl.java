/*
 * Adapts ReceiptViewModel_Factory to the ReceiptViewModel.Factory interface, so callers build a
 * view model by passing only a SavedStateHandle. The static methods wrap one adapter in an
 * InstanceFactory so it can be handed out as a provider.
 */
package com.telvarix.android.core.presentation.checkout;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class ReceiptViewModel_Factory_Impl implements ReceiptViewModel.Factory {
  private final ReceiptViewModel_Factory delegateFactory;

  public ReceiptViewModel_Factory_Impl(ReceiptViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReceiptViewModel create(SavedStateHandle handle) {
    // Each call goes through the delegate's get, so every view model gets newly resolved
    // dependencies.
    return delegateFactory.get(handle);
  }

  public static Provider<ReceiptViewModel.Factory> createFactoryProvider(
      ReceiptViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ReceiptViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider, but typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<ReceiptViewModel.Factory> create(
      ReceiptViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ReceiptViewModel_Factory_Impl(delegateFactory));
  }
}
