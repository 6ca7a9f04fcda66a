/*
 * Builds CheckoutViewModel objects from eight provider-supplied dependencies and two values chosen
 * on each call, transactionTotal and completedOrderless. create() stores the providers. get()
 * resolves each provider and passes the results, plus the two call arguments, to newInstance,
 * which calls the view model constructor. The class implements no Dagger interface, because its
 * get() takes arguments. CheckoutViewModel_Factory_Impl adapts it to CheckoutViewModel.Factory for
 * callers such as BaseCheckoutActivity.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.domain.usecase.emv.EmvTerminalEmoneyCapabilityUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopIdentifierUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.internal.Provider;

public final class CheckoutViewModel_Factory {
  /**
   * Supplies the TelvarixTerminalMonitor, which is the first argument of every view model built
   * here.
   */
  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider;

  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  /**
   * Holds a provider of ObserveShopSettingsUseCase, whose value becomes the sixth constructor
   * argument.
   */
  private final Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider;

  /**
   * Holds a provider of GetShopIdentifierUseCase, whose value fills the seventh constructor
   * argument.
   */
  private final Provider<GetShopIdentifierUseCase> getSupportedQRCodeBrandsUrlUseCaseProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  /**
   * Private, so instances come only from create().
   */
  private CheckoutViewModel_Factory(Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<PaymentSound> paymentSoundProvider, Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider,
      Provider<GetShopIdentifierUseCase> getSupportedQRCodeBrandsUrlUseCaseProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.checkEmvTerminalEmoneyCapabilityUseCaseProvider = checkEmvTerminalEmoneyCapabilityUseCaseProvider;
    this.paymentSoundProvider = paymentSoundProvider;
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
    this.loadSupportInformationUseCaseProvider = loadSupportInformationUseCaseProvider;
    this.getSupportedQRCodeBrandsUrlUseCaseProvider = getSupportedQRCodeBrandsUrlUseCaseProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  /**
   * Each call asks all eight providers for values, left to right in argument order, and then
   * appends the two call arguments. For example, get(1500, false) returns a view model built with
   * transactionTotal 1500 and completedOrderless false. Nothing is cached, so two calls with equal
   * arguments still yield two separate view models.
   */
  public CheckoutViewModel get(int transactionTotal, boolean completedOrderless) {
    return newInstance(telvarixTerminalMonitorProvider.get(), checkEmvTerminalEmoneyCapabilityUseCaseProvider.get(), paymentSoundProvider.get(), getShopUseCaseProvider.get(), emoneyInitializationServiceProvider.get(), loadSupportInformationUseCaseProvider.get(), getSupportedQRCodeBrandsUrlUseCaseProvider.get(), userEventServiceProvider.get(), transactionTotal, completedOrderless);
  }

  public static CheckoutViewModel_Factory create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<EmvTerminalEmoneyCapabilityUseCase> checkEmvTerminalEmoneyCapabilityUseCaseProvider,
      Provider<PaymentSound> paymentSoundProvider, Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<EmoneyInitializationService> emoneyInitializationServiceProvider,
      Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider,
      Provider<GetShopIdentifierUseCase> getSupportedQRCodeBrandsUrlUseCaseProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new CheckoutViewModel_Factory(telvarixTerminalMonitorProvider, checkEmvTerminalEmoneyCapabilityUseCaseProvider, paymentSoundProvider, getShopUseCaseProvider, emoneyInitializationServiceProvider, loadSupportInformationUseCaseProvider, getSupportedQRCodeBrandsUrlUseCaseProvider, userEventServiceProvider);
  }

  /**
   * Static, so callers that already hold every dependency can build the view model without
   * providers. It forwards its ten arguments to the CheckoutViewModel constructor in the same
   * order.
   */
  public static CheckoutViewModel newInstance(TelvarixTerminalMonitor telvarixTerminalMonitor,
      EmvTerminalEmoneyCapabilityUseCase checkEmvTerminalEmoneyCapabilityUseCase,
      PaymentSound paymentSound, GetShopUseCase getShopUseCase,
      EmoneyInitializationService emoneyInitializationService,
      ObserveShopSettingsUseCase loadSupportInformationUseCase,
      GetShopIdentifierUseCase getSupportedQRCodeBrandsUrlUseCase,
      UserEventService userEventService, int transactionTotal, boolean completedOrderless) {
    return new CheckoutViewModel(telvarixTerminalMonitor, checkEmvTerminalEmoneyCapabilityUseCase, paymentSound, getShopUseCase, emoneyInitializationService, loadSupportInformationUseCase, getSupportedQRCodeBrandsUrlUseCase, userEventService, transactionTotal, completedOrderless);
  }
}
