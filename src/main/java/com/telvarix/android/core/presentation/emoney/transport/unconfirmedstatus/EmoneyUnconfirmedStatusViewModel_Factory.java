/*
 * Builds EmoneyUnconfirmedStatusViewModel objects by pairing a SavedStateHandle supplied at call
 * time with seven dependencies drawn from providers. Callers holding the view model's Factory
 * interface reach it through EmoneyUnconfirmedStatusViewModel_Factory_Impl, whose create(handle)
 * forwards to get(handle). get then pulls one value from each provider and hands everything to
 * newInstance, which runs the view model's constructor. Because the handle is a call argument
 * rather than something a provider can supply, this class implements no provider interface and
 * takes the handle directly.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.emoney.VoidEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.user.LoadLoginUserUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.printer.service.PrinterHub;

import dagger.internal.Provider;

public final class EmoneyUnconfirmedStatusViewModel_Factory {
  private final Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider;

  /**
   * Holds the VoidEmoneyPaymentUseCase provider; newInstance passes its value in the third
   * constructor position.
   */
  private final Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  /**
   * Supplies EmoneyPreferences, which newInstance passes fifth, after the terminal monitor.
   */
  private final Provider<EmoneyPreferences> shopPreferencesProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<PrinterHub> printerHubProvider;

  /**
   * Private, so instances come only from create.
   */
  private EmoneyUnconfirmedStatusViewModel_Factory(
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<PrinterHub> printerHubProvider) {
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.deleteEmoneyPaymentUseCaseProvider = deleteEmoneyPaymentUseCaseProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.shopPreferencesProvider = shopPreferencesProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.printerHubProvider = printerHubProvider;
  }

  public EmoneyUnconfirmedStatusViewModel get(SavedStateHandle handle) {
    // Every call pulls a fresh value from each provider, so two view models from the same factory
    // share a dependency only if its provider returns the same object each time. The handle is
    // used as given and is never stored by the factory.
    return newInstance(handle, loadLoginUserUseCaseProvider.get(), deleteEmoneyPaymentUseCaseProvider.get(), telvarixTerminalMonitorProvider.get(), shopPreferencesProvider.get(), unsafeStringsProvider.get(), emvCommandProxyFactoryProvider.get(), printerHubProvider.get());
  }

  public static EmoneyUnconfirmedStatusViewModel_Factory create(
      Provider<LoadLoginUserUseCase> loadLoginUserUseCaseProvider,
      Provider<VoidEmoneyPaymentUseCase> deleteEmoneyPaymentUseCaseProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmoneyPreferences> shopPreferencesProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<PrinterHub> printerHubProvider) {
    return new EmoneyUnconfirmedStatusViewModel_Factory(loadLoginUserUseCaseProvider, deleteEmoneyPaymentUseCaseProvider, telvarixTerminalMonitorProvider, shopPreferencesProvider, unsafeStringsProvider, emvCommandProxyFactoryProvider, printerHubProvider);
  }

  /**
   * Arguments reach the constructor in exactly this order, handle first; for example, the
   * VoidEmoneyPaymentUseCase taken from deleteEmoneyPaymentUseCaseProvider lands in the third
   * slot.
   */
  public static EmoneyUnconfirmedStatusViewModel newInstance(SavedStateHandle handle,
      LoadLoginUserUseCase loadLoginUserUseCase, VoidEmoneyPaymentUseCase deleteEmoneyPaymentUseCase,
      TelvarixTerminalMonitor telvarixTerminalMonitor, EmoneyPreferences shopPreferences,
      UnsafeStrings unsafeStrings, EmvCommandProxyFactory emvCommandProxyFactory,
      PrinterHub printerHub) {
    return new EmoneyUnconfirmedStatusViewModel(handle, loadLoginUserUseCase, deleteEmoneyPaymentUseCase, telvarixTerminalMonitor, shopPreferences, unsafeStrings, emvCommandProxyFactory, printerHub);
  }
}
