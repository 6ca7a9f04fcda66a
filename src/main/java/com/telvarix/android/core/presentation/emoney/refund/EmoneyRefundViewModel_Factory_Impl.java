/*
 * Adapts EmoneyRefundViewModel_Factory to the EmoneyRefundViewModel.Factory interface, so callers
 * can create a view model from just a SavedStateHandle. Two static helpers each wrap a new adapter
 * in a provider that always returns that one adapter.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class EmoneyRefundViewModel_Factory_Impl implements EmoneyRefundViewModel.Factory {
  private final EmoneyRefundViewModel_Factory delegateFactory;

  public EmoneyRefundViewModel_Factory_Impl(EmoneyRefundViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyRefundViewModel create(SavedStateHandle savedStateHandle) {
    // Delegates unchanged, so the delegate fetches all dependencies at this call and not when the
    // adapter is built.
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<EmoneyRefundViewModel.Factory> createFactoryProvider(
      EmoneyRefundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyRefundViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<EmoneyRefundViewModel.Factory> create(
      EmoneyRefundViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyRefundViewModel_Factory_Impl(delegateFactory));
  }
}
