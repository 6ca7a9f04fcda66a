/*
 * Creates LoginUseCaseImpl objects from eight providers covering the authentication factory and
 * repository, application events, corporate settings, the use case handler, application
 * preferences and the user session manager. The constructor is private, so create is the public
 * way to build the factory. get reads each provider once and passes the values, in constructor
 * order, to newInstance, which runs the use case constructor. Two providers share the type
 * ApplicationEventService and are passed as separate arguments, so their positions alone decide
 * which constructor parameter each fills. Each get call builds a new use case.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.application.CorporateSettingsMonitor;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginUseCaseImpl_Factory implements Factory<LoginUseCaseImpl> {
  private final Provider<AuthenticationFactory> authenticationFactoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  /**
   * First of the two ApplicationEventService providers; its value becomes the third constructor
   * argument.
   */
  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Second ApplicationEventService provider, passed as the seventh constructor argument. It shares
   * a type with applicationEventServiceProvider, so swapping the two anywhere would still compile
   * and would silently exchange the services.
   */
  private final Provider<ApplicationEventService> eventServiceProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private LoginUseCaseImpl_Factory(Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<ApplicationEventService> eventServiceProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.authenticationFactoryProvider = authenticationFactoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.corporateSettingsMonitorProvider = corporateSettingsMonitorProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public LoginUseCaseImpl get() {
    // Reads all eight providers on every call; the factory keeps nothing between calls.
    return newInstance(authenticationFactoryProvider.get(), authenticationRepositoryProvider.get(), applicationEventServiceProvider.get(), corporateSettingsMonitorProvider.get(), useCaseHandlerProvider.get(), applicationPreferencesProvider.get(), eventServiceProvider.get(), userSessionManagerProvider.get());
  }

  public static LoginUseCaseImpl_Factory create(
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<ApplicationEventService> eventServiceProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new LoginUseCaseImpl_Factory(authenticationFactoryProvider, authenticationRepositoryProvider, applicationEventServiceProvider, corporateSettingsMonitorProvider, useCaseHandlerProvider, applicationPreferencesProvider, eventServiceProvider, userSessionManagerProvider);
  }

  /**
   * applicationEventsService and eventService have the same type, so their order here must stay
   * aligned with both get and the use case constructor. The compiler cannot catch a swap between
   * them.
   */
  public static LoginUseCaseImpl newInstance(AuthenticationFactory authenticationFactory,
      AuthenticationRepository authenticationRepository,
      ApplicationEventService applicationEventsService,
      CorporateSettingsMonitor corporateSettingsMonitor, UseCaseHandler useCaseHandler,
      ApplicationPreferences applicationPreferences, ApplicationEventService eventService,
      UserSessionManager userSessionManager) {
    return new LoginUseCaseImpl(authenticationFactory, authenticationRepository, applicationEventsService, corporateSettingsMonitor, useCaseHandler, applicationPreferences, eventService, userSessionManager);
  }
}
