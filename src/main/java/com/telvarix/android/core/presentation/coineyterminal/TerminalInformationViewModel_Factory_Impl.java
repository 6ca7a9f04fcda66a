/*
 * Exposes TerminalInformationViewModel_Factory through the TerminalInformationViewModel.Factory
 * interface, whose create method takes no arguments. Each create call delegates to get and so
 * builds a new view model with newly resolved dependencies.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class TerminalInformationViewModel_Factory_Impl implements TerminalInformationViewModel.Factory {
  private final TerminalInformationViewModel_Factory delegateFactory;

  public TerminalInformationViewModel_Factory_Impl(TerminalInformationViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TerminalInformationViewModel create() {
    return delegateFactory.get();
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get on the returned provider yields that
   * same adapter instance.
   */
  public static Provider<TerminalInformationViewModel.Factory> createFactoryProvider(
      TerminalInformationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TerminalInformationViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider, but typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<TerminalInformationViewModel.Factory> create(
      TerminalInformationViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TerminalInformationViewModel_Factory_Impl(delegateFactory));
  }
}
