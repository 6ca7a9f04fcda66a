/*
 * Builds EmoneyRefundViewModel instances from six dependency providers plus a SavedStateHandle
 * that the caller passes at creation time. create only stores the providers without resolving
 * them. Each get reads every provider and hands the results, with the handle, to newInstance,
 * which calls the view model constructor. EmoneyRefundViewModel_Factory_Impl wraps this class and
 * forwards its create(SavedStateHandle) to get.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.internal.Provider;

public final class EmoneyRefundViewModel_Factory {
  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Supplies the EmoneyRefundService.Factory that is passed last to the view model, so the view
   * model receives a factory for the service, not a built service.
   */
  private final Provider<EmoneyRefundService.Factory> serviceFactoryProvider;

  /**
   * Private, so instances come only from create. The constructor only stores references and calls
   * get on none of the providers, so building this factory builds no dependency.
   */
  private EmoneyRefundViewModel_Factory(Provider<PaymentSound> paymentSoundProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyRefundService.Factory> serviceFactoryProvider) {
    this.paymentSoundProvider = paymentSoundProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static EmoneyRefundViewModel_Factory create(
      Provider<PaymentSound> paymentSoundProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EmoneyRefundService.Factory> serviceFactoryProvider) {
    return new EmoneyRefundViewModel_Factory(paymentSoundProvider, userEventServiceProvider, emvCommandProxyFactoryProvider, telvarixTerminalMonitorProvider, applicationPreferencesProvider, serviceFactoryProvider);
  }

  /**
   * Takes every dependency already resolved, so a view model can be built without any providers.
   * The handle comes first because it is the one value that get does not take from a provider.
   */
  public static EmoneyRefundViewModel newInstance(SavedStateHandle savedStateHandle,
      PaymentSound paymentSound, UserEventService userEventService,
      EmvCommandProxyFactory emvCommandProxyFactory, TelvarixTerminalMonitor telvarixTerminalMonitor,
      ApplicationPreferences applicationPreferences, EmoneyRefundService.Factory serviceFactory) {
    return new EmoneyRefundViewModel(savedStateHandle, paymentSound, userEventService, emvCommandProxyFactory, telvarixTerminalMonitor, applicationPreferences, serviceFactory);
  }

  public EmoneyRefundViewModel get(SavedStateHandle savedStateHandle) {
    // Each call queries all six providers again, in field order, because Java evaluates arguments
    // left to right, and uses the handle as given. Whether repeated calls share a dependency
    // object depends on how each provider is bound.
    return newInstance(savedStateHandle, paymentSoundProvider.get(), userEventServiceProvider.get(), emvCommandProxyFactoryProvider.get(), telvarixTerminalMonitorProvider.get(), applicationPreferencesProvider.get(), serviceFactoryProvider.get());
  }
}
