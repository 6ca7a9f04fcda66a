/*
 * Supplies the seven dependencies a BasePaymentActivity uses during card payment: terminal
 * monitor, payment sound, location client, user event service, EMV command proxy factory, and
 * factories for the credit card payment and terminal connection status view models. The
 * constructor only stores providers; injectMembers later calls each provider once and routes the
 * value through a static setter that writes the activity field directly. The two view model
 * dependencies are set as factories, so no view model instance is created during injection.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;
import com.telvarix.android.core.presentation.checkout.TelvarixTerminalConnectionStatusViewModel;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BasePaymentActivity_MembersInjector implements MembersInjector<BasePaymentActivity> {
  /**
   * Held as providers, not values, so nothing is created when the injector is built; a value is
   * obtained only inside injectMembers.
   */
  public final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  public final Provider<PaymentSound> paymentSoundProvider;

  public final Provider<LocationClient> locationClientProvider;

  public final Provider<UserEventService> userEventServiceProvider;

  public final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * Yields a factory object; no CreditCardPaymentViewModel exists until something calls that
   * factory's create with a transaction id, shop API key and financing type.
   */
  public final Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider;

  public final Provider<TelvarixTerminalConnectionStatusViewModel.Factory> terminalConnectionStatusViewModelFactoryProvider;

  /**
   * Seven providers in a fixed order that create repeats; all have distinct types, so reordering
   * arguments fails to compile.
   */
  public BasePaymentActivity_MembersInjector(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PaymentSound> paymentSoundProvider,
      Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider,
      Provider<TelvarixTerminalConnectionStatusViewModel.Factory> terminalConnectionStatusViewModelFactoryProvider) {
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.paymentSoundProvider = paymentSoundProvider;
    this.locationClientProvider = locationClientProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.creditCardPaymentViewModelFactoryProvider = creditCardPaymentViewModelFactoryProvider;
    this.terminalConnectionStatusViewModelFactoryProvider = terminalConnectionStatusViewModelFactoryProvider;
  }

  public static MembersInjector<BasePaymentActivity> create(
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<PaymentSound> paymentSoundProvider,
      Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider,
      Provider<TelvarixTerminalConnectionStatusViewModel.Factory> terminalConnectionStatusViewModelFactoryProvider) {
    return new BasePaymentActivity_MembersInjector(telvarixTerminalMonitorProvider, paymentSoundProvider, locationClientProvider, userEventServiceProvider, emvCommandProxyFactoryProvider, creditCardPaymentViewModelFactoryProvider, terminalConnectionStatusViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BasePaymentActivity instance) {
    // Fields are filled top to bottom with no null checks; if a provider throws, the later fields
    // keep whatever they held before, so injection has to complete before the activity relies on
    // any of them.
    injectTelvarixTerminalMonitor(instance, telvarixTerminalMonitorProvider.get());
    injectPaymentSound(instance, paymentSoundProvider.get());
    injectLocationClient(instance, locationClientProvider.get());
    injectUserEventService(instance, userEventServiceProvider.get());
    injectEmvCommandProxyFactory(instance, emvCommandProxyFactoryProvider.get());
    injectCreditCardPaymentViewModelFactory(instance, creditCardPaymentViewModelFactoryProvider.get());
    injectTerminalConnectionStatusViewModelFactory(instance, terminalConnectionStatusViewModelFactoryProvider.get());
  }

  public static void injectTelvarixTerminalMonitor(BasePaymentActivity instance,
      TelvarixTerminalMonitor telvarixTerminalMonitor) {
    instance.telvarixTerminalMonitor = telvarixTerminalMonitor;
  }

  /**
   * Each setter is public and static, so a caller can assign a single field with an object it
   * already has, without building the injector.
   */
  public static void injectPaymentSound(BasePaymentActivity instance, PaymentSound paymentSound) {
    instance.paymentSound = paymentSound;
  }

  /**
   * LocationClient here is a different type from the LocationService that
   * CreditCardPaymentViewModel receives, so the activity and its view model reach location through
   * separate objects.
   */
  public static void injectLocationClient(BasePaymentActivity instance,
      LocationClient locationClient) {
    instance.locationClient = locationClient;
  }

  public static void injectUserEventService(BasePaymentActivity instance,
      UserEventService userEventService) {
    instance.userEventService = userEventService;
  }

  public static void injectEmvCommandProxyFactory(BasePaymentActivity instance,
      EmvCommandProxyFactory emvCommandProxyFactory) {
    instance.emvCommandProxyFactory = emvCommandProxyFactory;
  }

  public static void injectCreditCardPaymentViewModelFactory(BasePaymentActivity instance,
      CreditCardPaymentViewModel.Factory creditCardPaymentViewModelFactory) {
    instance.creditCardPaymentViewModelFactory = creditCardPaymentViewModelFactory;
  }

  public static void injectTerminalConnectionStatusViewModelFactory(BasePaymentActivity instance,
      TelvarixTerminalConnectionStatusViewModel.Factory terminalConnectionStatusViewModelFactory) {
    instance.terminalConnectionStatusViewModelFactory = terminalConnectionStatusViewModelFactory;
  }
}
