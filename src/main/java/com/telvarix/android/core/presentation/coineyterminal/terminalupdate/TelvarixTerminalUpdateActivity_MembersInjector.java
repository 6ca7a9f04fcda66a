/*
 * Sets three dependencies on a TelvarixTerminalUpdateActivity: the update view model factory, the
 * terminal monitor and the EMV command proxy factory. The constructor only stores providers, and
 * injectMembers later pulls one value from each and hands it to the matching static setter, which
 * writes the activity field directly. Because the setters assign fields on the instance, those
 * activity fields must be non-private and reachable from this package.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalUpdateActivity_MembersInjector implements MembersInjector<TelvarixTerminalUpdateActivity> {
  public final Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider;

  public final Provider<TelvarixTerminalMonitor> terminalMonitorProvider;

  public final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * Keeps the providers without calling them, so nothing is created until injectMembers runs; each
   * later injection asks the providers again, and whether that yields a fresh or shared object
   * depends on each provider's binding.
   */
  public TelvarixTerminalUpdateActivity_MembersInjector(
      Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    this.terminalUpdateViewModelFactoryProvider = terminalUpdateViewModelFactoryProvider;
    this.terminalMonitorProvider = terminalMonitorProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
  }

  public static MembersInjector<TelvarixTerminalUpdateActivity> create(
      Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider,
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    return new TelvarixTerminalUpdateActivity_MembersInjector(terminalUpdateViewModelFactoryProvider, terminalMonitorProvider, emvCommandProxyFactoryProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalUpdateActivity instance) {
    // Fields are set in this fixed order with no null check; a provider that throws stops
    // injection and leaves the later fields as they were.
    injectTerminalUpdateViewModelFactory(instance, terminalUpdateViewModelFactoryProvider.get());
    injectTerminalMonitor(instance, terminalMonitorProvider.get());
    injectEmvCommandProxyFactory(instance, emvCommandProxyFactoryProvider.get());
  }

  /**
   * Public and static so a caller can set this single field with an already-built factory, without
   * going through the providers.
   */
  public static void injectTerminalUpdateViewModelFactory(TelvarixTerminalUpdateActivity instance,
      TelvarixTerminalUpdateViewModel.Factory terminalUpdateViewModelFactory) {
    instance.terminalUpdateViewModelFactory = terminalUpdateViewModelFactory;
  }

  public static void injectTerminalMonitor(TelvarixTerminalUpdateActivity instance,
      TelvarixTerminalMonitor terminalMonitor) {
    instance.terminalMonitor = terminalMonitor;
  }

  public static void injectEmvCommandProxyFactory(TelvarixTerminalUpdateActivity instance,
      EmvCommandProxyFactory emvCommandProxyFactory) {
    instance.emvCommandProxyFactory = emvCommandProxyFactory;
  }
}
