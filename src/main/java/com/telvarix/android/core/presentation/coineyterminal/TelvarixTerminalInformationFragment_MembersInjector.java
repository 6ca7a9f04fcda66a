/*
 * Sets three fields on a TelvarixTerminalInformationFragment: the
 * TerminalInformationViewModel.Factory, the terminal monitor and the EMV command proxy factory.
 * injectMembers pulls one value from each provider and passes it to the matching static setter,
 * which assigns the field directly.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalInformationFragment_MembersInjector implements MembersInjector<TelvarixTerminalInformationFragment> {
  /**
   * This provider yields the Factory interface rather than a view model. No
   * TerminalInformationViewModel is built during injection; one is built only when create() is
   * called on the injected factory.
   */
  public final Provider<TerminalInformationViewModel.Factory> viewModelFactoryProvider;

  public final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  public final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  public TelvarixTerminalInformationFragment_MembersInjector(
      Provider<TerminalInformationViewModel.Factory> viewModelFactoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
  }

  public static MembersInjector<TelvarixTerminalInformationFragment> create(
      Provider<TerminalInformationViewModel.Factory> viewModelFactoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    return new TelvarixTerminalInformationFragment_MembersInjector(viewModelFactoryProvider, telvarixTerminalMonitorProvider, emvCommandProxyFactoryProvider);
  }

  /**
   * Fields are assigned in declaration order. A provider that throws leaves the earlier fields set
   * and the later ones untouched.
   */
  @Override
  public void injectMembers(TelvarixTerminalInformationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTelvarixTerminalMonitor(instance, telvarixTerminalMonitorProvider.get());
    injectEmvCommandProxyFactory(instance, emvCommandProxyFactoryProvider.get());
  }

  /**
   * This is a direct field write with no null check; it can be used without a provider when the
   * factory is already at hand.
   */
  public static void injectViewModelFactory(TelvarixTerminalInformationFragment instance,
      TerminalInformationViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTelvarixTerminalMonitor(TelvarixTerminalInformationFragment instance,
      TelvarixTerminalMonitor telvarixTerminalMonitor) {
    instance.telvarixTerminalMonitor = telvarixTerminalMonitor;
  }

  public static void injectEmvCommandProxyFactory(TelvarixTerminalInformationFragment instance,
      EmvCommandProxyFactory emvCommandProxyFactory) {
    instance.emvCommandProxyFactory = emvCommandProxyFactory;
  }
}
