/*
 * Offers TelvarixTerminalConnectionStatusViewModel_Factory as a Dagger provider of the view
 * model's Factory interface. The fragment injector in this package takes a provider of that
 * interface.
 */
package com.telvarix.android.core.presentation.checkout;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Wraps the delegate factory behind TelvarixTerminalConnectionStatusViewModel.Factory; create()
 * takes no arguments and returns a new view model each time.
 */
public final class TelvarixTerminalConnectionStatusViewModel_Factory_Impl implements TelvarixTerminalConnectionStatusViewModel.Factory {
  private final TelvarixTerminalConnectionStatusViewModel_Factory delegateFactory;

  public TelvarixTerminalConnectionStatusViewModel_Factory_Impl(
      TelvarixTerminalConnectionStatusViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TelvarixTerminalConnectionStatusViewModel create() {
    return delegateFactory.get();
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so the returned provider gives
   * back that same adapter every time. Only the declared type differs: dagger.internal.Provider
   * here and javax.inject.Provider below.
   */
  public static Provider<TelvarixTerminalConnectionStatusViewModel.Factory> createFactoryProvider(
      TelvarixTerminalConnectionStatusViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TelvarixTerminalConnectionStatusViewModel_Factory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<TelvarixTerminalConnectionStatusViewModel.Factory> create(
      TelvarixTerminalConnectionStatusViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TelvarixTerminalConnectionStatusViewModel_Factory_Impl(delegateFactory));
  }
}
