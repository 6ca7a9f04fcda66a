/*
 * Produces FetchEmvTerminalSettingsUseCaseImpl objects from four providers: the EMV repository,
 * the preferences-backed terminal repository, the use case handler and the terminal monitor. The
 * constructor is private, so outside code builds the factory through create. get reads each
 * provider once and passes the results to newInstance, which calls the use case constructor. Each
 * get call therefore returns a new use case, while whether the dependencies themselves are shared
 * depends on the providers.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.domain.model.emv.EmvRepository;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchEmvTerminalSettingsUseCaseImpl_Factory implements Factory<FetchEmvTerminalSettingsUseCaseImpl> {
  private final Provider<EmvRepository> emvRepositoryProvider;

  private final Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private FetchEmvTerminalSettingsUseCaseImpl_Factory(
      Provider<EmvRepository> emvRepositoryProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider) {
    this.emvRepositoryProvider = emvRepositoryProvider;
    this.preferencesTerminalRepositoryProvider = preferencesTerminalRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
  }

  @Override
  public FetchEmvTerminalSettingsUseCaseImpl get() {
    // Arguments follow the use case constructor order, which puts the handler before the terminal
    // monitor. All four types differ, so a reordering mistake would fail to compile.
    return newInstance(emvRepositoryProvider.get(), preferencesTerminalRepositoryProvider.get(), useCaseHandlerProvider.get(), telvarixTerminalMonitorProvider.get());
  }

  public static FetchEmvTerminalSettingsUseCaseImpl_Factory create(
      Provider<EmvRepository> emvRepositoryProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider) {
    return new FetchEmvTerminalSettingsUseCaseImpl_Factory(emvRepositoryProvider, preferencesTerminalRepositoryProvider, useCaseHandlerProvider, telvarixTerminalMonitorProvider);
  }

  /**
   * Static entry point that skips the providers, for callers already holding the four
   * dependencies.
   */
  public static FetchEmvTerminalSettingsUseCaseImpl newInstance(EmvRepository emvRepository,
      PreferencesTerminalRepository preferencesTerminalRepository, UseCaseHandler useCaseHandler,
      TelvarixTerminalMonitor telvarixTerminalMonitor) {
    return new FetchEmvTerminalSettingsUseCaseImpl(emvRepository, preferencesTerminalRepository, useCaseHandler, telvarixTerminalMonitor);
  }
}
