/*
 * Assembles ChooseShopUseCaseImpl objects from six providers: the authentication factory and
 * repository, the application event service, the corporate settings monitor, the Mixpanel
 * analytics tracker and the use case handler. The constructor is private, so create is the public
 * way to obtain the factory. get reads each provider once, in the use case constructor's parameter
 * order, and passes the values to newInstance. newInstance calls the constructor directly and also
 * works with ready-made dependencies, skipping the providers. Because a new object is built each
 * time, two get calls never return the same use case.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.application.CorporateSettingsMonitor;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChooseShopUseCaseImpl_Factory implements Factory<ChooseShopUseCaseImpl> {
  /**
   * Providers are kept as given, without null checks. A missing one only fails when get calls it.
   */
  private final Provider<AuthenticationFactory> authenticationFactoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private ChooseShopUseCaseImpl_Factory(Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.authenticationFactoryProvider = authenticationFactoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.corporateSettingsMonitorProvider = corporateSettingsMonitorProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public ChooseShopUseCaseImpl get() {
    // Each call invokes all six providers anew, since this factory caches nothing itself. Whether
    // the returned dependencies are shared between use cases is decided by the providers.
    return newInstance(authenticationFactoryProvider.get(), authenticationRepositoryProvider.get(), applicationEventServiceProvider.get(), corporateSettingsMonitorProvider.get(), mixpanelAnalyticsTrackerProvider.get(), useCaseHandlerProvider.get());
  }

  public static ChooseShopUseCaseImpl_Factory create(
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new ChooseShopUseCaseImpl_Factory(authenticationFactoryProvider, authenticationRepositoryProvider, applicationEventServiceProvider, corporateSettingsMonitorProvider, mixpanelAnalyticsTrackerProvider, useCaseHandlerProvider);
  }

  /**
   * This parameter order is the contract that both get and the use case constructor rely on. All
   * six types differ, so a mismatch would not compile.
   */
  public static ChooseShopUseCaseImpl newInstance(
      AuthenticationFactory authenticationFactory,
      AuthenticationRepository authenticationRepository,
      ApplicationEventService applicationEventsService,
      CorporateSettingsMonitor corporateSettingsMonitor,
      MixpanelAnalyticsTracker mixpanelAnalyticsTracker, UseCaseHandler useCaseHandler) {
    return new ChooseShopUseCaseImpl(authenticationFactory, authenticationRepository, applicationEventsService, corporateSettingsMonitor, mixpanelAnalyticsTracker, useCaseHandler);
  }
}
