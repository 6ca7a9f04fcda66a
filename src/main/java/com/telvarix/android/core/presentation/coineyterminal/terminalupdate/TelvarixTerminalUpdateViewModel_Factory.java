/*
 * Builds TelvarixTerminalUpdateViewModel objects that need a SavedStateHandle known only at
 * creation time alongside four injected services. The handle is passed in through get, while the
 * terminal monitor, update checker, EMV command proxy factory and terminal event source come from
 * providers held since create. This class implements no provider interface itself;
 * TelvarixTerminalUpdateViewModel_Factory_Impl wraps it to satisfy the view model's Factory
 * interface.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;

import dagger.internal.Provider;

public final class TelvarixTerminalUpdateViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> terminalMonitorProvider;

  private final Provider<TerminalUpdateChecker> updateCheckerProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<TelvarixTerminalEventSource> terminalEventSourceProvider;

  /**
   * Private, so create is the only way to obtain one from outside.
   */
  private TelvarixTerminalUpdateViewModel_Factory(
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider,
      Provider<TerminalUpdateChecker> updateCheckerProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<TelvarixTerminalEventSource> terminalEventSourceProvider) {
    this.terminalMonitorProvider = terminalMonitorProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.terminalEventSourceProvider = terminalEventSourceProvider;
  }

  /**
   * Each call asks all four providers again and builds a new view model, so two calls with the
   * same handle still give two separate view models.
   */
  public TelvarixTerminalUpdateViewModel get(SavedStateHandle savedStateHandle) {
    return newInstance(terminalMonitorProvider.get(), updateCheckerProvider.get(), emvCommandProxyFactoryProvider.get(), terminalEventSourceProvider.get(), savedStateHandle);
  }

  public static TelvarixTerminalUpdateViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> terminalMonitorProvider,
      Provider<TerminalUpdateChecker> updateCheckerProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<TelvarixTerminalEventSource> terminalEventSourceProvider) {
    return new TelvarixTerminalUpdateViewModel_Factory(terminalMonitorProvider, updateCheckerProvider, emvCommandProxyFactoryProvider, terminalEventSourceProvider);
  }

  /**
   * Static and provider-free: the caller supplies every dependency, and the argument order matches
   * the view model constructor with the handle last.
   */
  public static TelvarixTerminalUpdateViewModel newInstance(TelvarixTerminalMonitor terminalMonitor,
      TerminalUpdateChecker updateChecker, EmvCommandProxyFactory emvCommandProxyFactory,
      TelvarixTerminalEventSource terminalEventSource, SavedStateHandle savedStateHandle) {
    return new TelvarixTerminalUpdateViewModel(terminalMonitor, updateChecker, emvCommandProxyFactory, terminalEventSource, savedStateHandle);
  }
}
