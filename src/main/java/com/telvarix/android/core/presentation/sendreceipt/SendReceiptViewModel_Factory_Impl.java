/*
 * Adapts the two-step SendReceiptViewModel_Factory to the SendReceiptViewModel.Factory interface
 * that the activity receives. create(handle) forwards to the delegate's get, and the static
 * methods wrap one adapter in a provider that returns that same instance every time.
 */
package com.telvarix.android.core.presentation.sendreceipt;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class SendReceiptViewModel_Factory_Impl implements SendReceiptViewModel.Factory {
  private final SendReceiptViewModel_Factory delegateFactory;

  public SendReceiptViewModel_Factory_Impl(SendReceiptViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendReceiptViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<SendReceiptViewModel.Factory> createFactoryProvider(
      SendReceiptViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SendReceiptViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider, but typed as javax.inject.Provider for callers using that
   * interface.
   */
  public static javax.inject.Provider<SendReceiptViewModel.Factory> create(
      SendReceiptViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SendReceiptViewModel_Factory_Impl(delegateFactory));
  }
}
