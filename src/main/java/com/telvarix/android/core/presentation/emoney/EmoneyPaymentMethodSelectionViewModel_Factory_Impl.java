/*
 * Adapts the selection view-model factory to the EmoneyPaymentMethodSelectionViewModel.Factory
 * interface: create(handle) forwards the handle to the delegate's get. The static methods wrap a
 * single adapter in an InstanceFactory, whose get returns that same adapter every time.
 */
package com.telvarix.android.core.presentation.emoney;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentMethodSelectionViewModel_Factory_Impl implements EmoneyPaymentMethodSelectionViewModel.Factory {
  private final EmoneyPaymentMethodSelectionViewModel_Factory delegateFactory;

  public EmoneyPaymentMethodSelectionViewModel_Factory_Impl(
      EmoneyPaymentMethodSelectionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyPaymentMethodSelectionViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  // Builds the same adapter and InstanceFactory as createFactoryProvider, but the return type is
  // javax.inject.Provider rather than the dagger.internal Provider.
  public static javax.inject.Provider<EmoneyPaymentMethodSelectionViewModel.Factory> create(
      EmoneyPaymentMethodSelectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentMethodSelectionViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider<EmoneyPaymentMethodSelectionViewModel.Factory> createFactoryProvider(
      EmoneyPaymentMethodSelectionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentMethodSelectionViewModel_Factory_Impl(delegateFactory));
  }
}
