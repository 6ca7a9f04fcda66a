/*
 * Adapts the incompatible-terminal view-model factory to the view model's Factory interface: the
 * no-argument create forwards to the delegate's get. Both static methods wrap a single adapter in
 * an InstanceFactory, whose get returns that same adapter every time. As a result, every user of
 * that provider shares one factory object.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentIncompatibleTerminalViewModel_Factory_Impl implements EmoneyPaymentIncompatibleTerminalViewModel.Factory {
  private final EmoneyPaymentIncompatibleTerminalViewModel_Factory delegateFactory;

  public EmoneyPaymentIncompatibleTerminalViewModel_Factory_Impl(
      EmoneyPaymentIncompatibleTerminalViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmoneyPaymentIncompatibleTerminalViewModel create() {
    return delegateFactory.get();
  }

  public static javax.inject.Provider<EmoneyPaymentIncompatibleTerminalViewModel.Factory> create(
      EmoneyPaymentIncompatibleTerminalViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentIncompatibleTerminalViewModel_Factory_Impl(delegateFactory));
  }

  // Builds the same adapter as the static create above, but the return type is the dagger.internal
  // Provider.
  public static Provider<EmoneyPaymentIncompatibleTerminalViewModel.Factory> createFactoryProvider(
      EmoneyPaymentIncompatibleTerminalViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EmoneyPaymentIncompatibleTerminalViewModel_Factory_Impl(delegateFactory));
  }
}
