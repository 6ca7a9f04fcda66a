/*
 * Builds CreditCardPaymentViewModel objects that combine three values known only at payment time
 * with thirteen injected services. The transaction id, shop API key and financing type arrive
 * through get, while preferences, shop and EMV use cases, the transaction dispatcher and manager,
 * terminal and network monitors, user events, sound, location, UnsafeStrings and analytics come
 * from providers stored at create. CreditCardPaymentViewModel_Factory_Impl wraps this class so
 * callers see only the view model's Factory interface.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.application.NetworkStabilityMonitor;
import com.telvarix.android.core.domain.model.FinancingType;
import com.telvarix.android.core.domain.usecase.emv.GetEmvEventUseCase;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.presentation.sound.PaymentSound;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.manager.TransactionManager;

import dagger.internal.Provider;

/**
 * Implements no provider interface, since it cannot produce a view model without the three
 * per-payment arguments.
 */
public final class CreditCardPaymentViewModel_Factory {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  private final Provider<TransactionEventDispatcher> transactionEventDispatcherProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<GetEmvEventUseCase> getEmvEventUseCaseProvider;

  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  /**
   * Private, so create is the only way in; the thirteen providers arrive in the order that get
   * later reads them, and their distinct types let the compiler reject a misordered call.
   */
  private CreditCardPaymentViewModel_Factory(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<GetEmvEventUseCase> getEmvEventUseCaseProvider,
      Provider<PaymentSound> paymentSoundProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.transactionEventDispatcherProvider = transactionEventDispatcherProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.getEmvEventUseCaseProvider = getEmvEventUseCaseProvider;
    this.paymentSoundProvider = paymentSoundProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.networkStabilityMonitorProvider = networkStabilityMonitorProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  /**
   * Every call reads all thirteen providers afresh and returns a new view model, so calling get
   * for transaction 42 and again for transaction 43 yields two independent view models, each with
   * its own id, key and financing type; whether they share services such as the transaction
   * manager depends on those providers' bindings.
   */
  public CreditCardPaymentViewModel get(int transactionId, String shopApiKey,
      FinancingType financingType) {
    // The three runtime values go first, then the provider values in field order, matching
    // newInstance's parameter list exactly; shopApiKey and financingType are forwarded as given,
    // with no null check here.
    return newInstance(transactionId, shopApiKey, financingType, applicationPreferencesProvider.get(), getShopUseCaseProvider.get(), transactionEventDispatcherProvider.get(), transactionManagerProvider.get(), emvCommandProxyFactoryProvider.get(), telvarixTerminalMonitorProvider.get(), userEventServiceProvider.get(), getEmvEventUseCaseProvider.get(), paymentSoundProvider.get(), locationServiceProvider.get(), networkStabilityMonitorProvider.get(), unsafeStringsProvider.get(), mixpanelAnalyticsTrackerProvider.get());
  }

  /**
   * Stores the providers without calling any of them, so building this factory triggers no service
   * creation.
   */
  public static CreditCardPaymentViewModel_Factory create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<GetEmvEventUseCase> getEmvEventUseCaseProvider,
      Provider<PaymentSound> paymentSoundProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new CreditCardPaymentViewModel_Factory(applicationPreferencesProvider, getShopUseCaseProvider, transactionEventDispatcherProvider, transactionManagerProvider, emvCommandProxyFactoryProvider, telvarixTerminalMonitorProvider, userEventServiceProvider, getEmvEventUseCaseProvider, paymentSoundProvider, locationServiceProvider, networkStabilityMonitorProvider, unsafeStringsProvider, mixpanelAnalyticsTrackerProvider);
  }

  /**
   * Provider-free path that calls the view model constructor with sixteen arguments in the same
   * order, the three runtime values first; transactionId is a plain int, so unlike the other
   * fifteen it can never arrive as null.
   */
  public static CreditCardPaymentViewModel newInstance(int transactionId, String shopApiKey,
      FinancingType financingType, ApplicationPreferences applicationPreferences,
      GetShopUseCase getShopUseCase, TransactionEventDispatcher transactionEventDispatcher,
      TransactionManager transactionManager, EmvCommandProxyFactory emvCommandProxyFactory,
      TelvarixTerminalMonitor telvarixTerminalMonitor, UserEventService userEventService,
      GetEmvEventUseCase getEmvEventUseCase, PaymentSound paymentSound,
      LocationService locationService, NetworkStabilityMonitor networkStabilityMonitor,
      UnsafeStrings unsafeStrings, MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    // Returns the new view model directly; nothing is cached here, so each caller gets its own
    // instance.
    return new CreditCardPaymentViewModel(transactionId, shopApiKey, financingType, applicationPreferences, getShopUseCase, transactionEventDispatcher, transactionManager, emvCommandProxyFactory, telvarixTerminalMonitor, userEventService, getEmvEventUseCase, paymentSound, locationService, networkStabilityMonitor, unsafeStrings, mixpanelAnalyticsTracker);
  }
}
