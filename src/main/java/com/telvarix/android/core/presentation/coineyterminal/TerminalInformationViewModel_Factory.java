/*
 * Builds TerminalInformationViewModel objects from six dependencies: the terminal monitor, the EMV
 * command proxy factory, and four use cases for EMV terminal settings, update necessity, update
 * availability and battery level. create stores the providers, get resolves each one and passes
 * them to newInstance, and newInstance calls the constructor. Unlike a factory that takes a
 * runtime argument, get needs no input and wraps nothing in a Lazy. Every dependency is resolved
 * eagerly on each call, so every call builds a new view model.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.domain.usecase.battery.GetBatteryLevelUseCase;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase;
import com.telvarix.android.core.domain.usecase.update.CheckUpdateAppAvailableUseCase;
import com.telvarix.android.core.domain.usecase.update.GetUpdateAppNecessityUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;

import dagger.internal.Provider;

public final class TerminalInformationViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider;

  private final Provider<GetUpdateAppNecessityUseCase> getUpdateAppNecessityUseCaseProvider;

  private final Provider<CheckUpdateAppAvailableUseCase> checkUpdateAppAvailableUseCaseProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * Supplies the GetBatteryLevelUseCase, which reaches the constructor's getBatteryUseCase
   * parameter.
   */
  private final Provider<GetBatteryLevelUseCase> getBatteryUseCaseProvider;

  /**
   * The constructor is private, so instances come only through create. It stores the providers
   * without calling them, so no use case is built until get runs.
   */
  private TerminalInformationViewModel_Factory(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider,
      Provider<GetUpdateAppNecessityUseCase> getUpdateAppNecessityUseCaseProvider,
      Provider<CheckUpdateAppAvailableUseCase> checkUpdateAppAvailableUseCaseProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<GetBatteryLevelUseCase> getBatteryUseCaseProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.fetchEmvTerminalSettingsUseCaseProvider = fetchEmvTerminalSettingsUseCaseProvider;
    this.getUpdateAppNecessityUseCaseProvider = getUpdateAppNecessityUseCaseProvider;
    this.checkUpdateAppAvailableUseCaseProvider = checkUpdateAppAvailableUseCaseProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.getBatteryUseCaseProvider = getBatteryUseCaseProvider;
  }

  /**
   * Resolves the six providers in constructor order. If any provider throws, the exception
   * propagates and no view model is returned.
   */
  public TerminalInformationViewModel get() {
    return newInstance(telvarixTerminalMonitorProvider.get(), fetchEmvTerminalSettingsUseCaseProvider.get(), getUpdateAppNecessityUseCaseProvider.get(), checkUpdateAppAvailableUseCaseProvider.get(), emvCommandProxyFactoryProvider.get(), getBatteryUseCaseProvider.get());
  }

  /**
   * Calls the private constructor; the order of the providers must match its parameter list.
   */
  public static TerminalInformationViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider,
      Provider<GetUpdateAppNecessityUseCase> getUpdateAppNecessityUseCaseProvider,
      Provider<CheckUpdateAppAvailableUseCase> checkUpdateAppAvailableUseCaseProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<GetBatteryLevelUseCase> getBatteryUseCaseProvider) {
    return new TerminalInformationViewModel_Factory(telvarixTerminalMonitorProvider, fetchEmvTerminalSettingsUseCaseProvider, getUpdateAppNecessityUseCaseProvider, checkUpdateAppAvailableUseCaseProvider, emvCommandProxyFactoryProvider, getBatteryUseCaseProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved. The argument order
   * mirrors the TerminalInformationViewModel constructor.
   */
  public static TerminalInformationViewModel newInstance(
      TelvarixTerminalMonitor telvarixTerminalMonitor,
      FetchEmvTerminalSettingsUseCase fetchEmvTerminalSettingsUseCase,
      GetUpdateAppNecessityUseCase getUpdateAppNecessityUseCase,
      CheckUpdateAppAvailableUseCase checkUpdateAppAvailableUseCase,
      EmvCommandProxyFactory emvCommandProxyFactory, GetBatteryLevelUseCase getBatteryUseCase) {
    return new TerminalInformationViewModel(telvarixTerminalMonitor, fetchEmvTerminalSettingsUseCase, getUpdateAppNecessityUseCase, checkUpdateAppAvailableUseCase, emvCommandProxyFactory, getBatteryUseCase);
  }
}
