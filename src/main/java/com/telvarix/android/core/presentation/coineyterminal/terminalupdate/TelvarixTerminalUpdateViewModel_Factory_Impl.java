/*
 * Adapts TelvarixTerminalUpdateViewModel_Factory to the TelvarixTerminalUpdateViewModel.Factory
 * interface by forwarding create to the delegate's get. Both static methods wrap one new adapter
 * in an InstanceFactory, so every get on the returned provider yields that same adapter; they
 * differ only in whether the result is typed as Dagger's Provider or javax.inject.Provider.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class TelvarixTerminalUpdateViewModel_Factory_Impl implements TelvarixTerminalUpdateViewModel.Factory {
  private final TelvarixTerminalUpdateViewModel_Factory delegateFactory;

  public TelvarixTerminalUpdateViewModel_Factory_Impl(TelvarixTerminalUpdateViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TelvarixTerminalUpdateViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<TelvarixTerminalUpdateViewModel.Factory> createFactoryProvider(
      TelvarixTerminalUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TelvarixTerminalUpdateViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<TelvarixTerminalUpdateViewModel.Factory> create(
      TelvarixTerminalUpdateViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TelvarixTerminalUpdateViewModel_Factory_Impl(delegateFactory));
  }
}
