/*
 * Builds EmoneyPaymentMethodSelectionViewModel objects that need a SavedStateHandle at call time,
 * along with six dependencies held as providers. get takes the handle from the caller, asks each
 * provider for a value, and passes all seven values to newInstance in the constructor's parameter
 * order. The constructor is private, so create is the only way to obtain this factory. Callers
 * that already hold every dependency can use newInstance directly. This class implements no
 * interface; EmoneyPaymentMethodSelectionViewModel_Factory_Impl adapts it to the view model's
 * Factory type.
 */
package com.telvarix.android.core.presentation.emoney;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentMethodSelectionViewModel_Factory {
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  // Supplies the ObserveShopSettingsUseCase that newInstance passes as the fifth constructor
  // argument, after the handle, terminal monitor, capability use case and shop use case.
  private final Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider;

  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  private EmoneyPaymentMethodSelectionViewModel_Factory(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider,
      Provider<PaymentSound> paymentSoundProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.loadSupportInformationUseCaseProvider = loadSupportInformationUseCaseProvider;
    this.paymentSoundProvider = paymentSoundProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
  }

  public EmoneyPaymentMethodSelectionViewModel get(SavedStateHandle handle) {
    // The handle comes from the caller rather than from a provider, so each view model can get its
    // own saved state. Every provider is asked once per call, in the constructor's parameter
    // order.
    return newInstance(handle, telvarixTerminalMonitorProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), getShopUseCaseProvider.get(), loadSupportInformationUseCaseProvider.get(), paymentSoundProvider.get(), emoneyInitializationServiceProvider.get());
  }

  public static EmoneyPaymentMethodSelectionViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider,
      Provider<PaymentSound> paymentSoundProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider) {
    return new EmoneyPaymentMethodSelectionViewModel_Factory(telvarixTerminalMonitorProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, getShopUseCaseProvider, loadSupportInformationUseCaseProvider, paymentSoundProvider, emoneyInitializationServiceProvider);
  }

  // The order of arguments here must match the view model constructor exactly: handle, terminal
  // monitor, capability use case, shop use case, settings use case, payment sound, then
  // initialization service.
  public static EmoneyPaymentMethodSelectionViewModel newInstance(SavedStateHandle handle,
      TelvarixTerminalMonitor telvarixTerminalMonitor,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      GetShopUseCase getShopUseCase, ObserveShopSettingsUseCase loadSupportInformationUseCase,
      PaymentSound paymentSound, EmoneyInitializationService emoneyInitializationService) {
    return new EmoneyPaymentMethodSelectionViewModel(handle, telvarixTerminalMonitor, checkEmvTerminalEmoneyCapabilityUseCase, getShopUseCase, loadSupportInformationUseCase, paymentSound, emoneyInitializationService);
  }
}
