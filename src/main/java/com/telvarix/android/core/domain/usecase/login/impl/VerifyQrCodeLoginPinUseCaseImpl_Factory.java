/*
 * Builds VerifyQrCodeLoginPinUseCaseImpl objects for Dagger from five dependencies: an
 * AuthenticationRepository, a CorporateSettingsMonitor, an ApplicationEventService, an
 * AuthenticationFactory and a UseCaseHandler. create stores one provider for each, and get reads
 * all five and passes them to newInstance, which runs the constructor. No instance is kept between
 * calls, so each get returns a new use case built from whatever the providers yield at that
 * moment.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.application.CorporateSettingsMonitor;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerifyQrCodeLoginPinUseCaseImpl_Factory
    implements Factory<VerifyQrCodeLoginPinUseCaseImpl> {
  /**
   * Every provider is dereferenced in get without a check, so a null provider fails with a
   * NullPointerException only when get is called, not at create.
   */
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<AuthenticationFactory> authenticationFactoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private so that instances come only through create; the final fields are set once here.
   */
  private VerifyQrCodeLoginPinUseCaseImpl_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.corporateSettingsMonitorProvider = corporateSettingsMonitorProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.authenticationFactoryProvider = authenticationFactoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static VerifyQrCodeLoginPinUseCaseImpl_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<CorporateSettingsMonitor> corporateSettingsMonitorProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new VerifyQrCodeLoginPinUseCaseImpl_Factory(authenticationRepositoryProvider, corporateSettingsMonitorProvider, applicationEventServiceProvider, authenticationFactoryProvider, useCaseHandlerProvider);
  }

  /**
   * Arguments go to the constructor in this exact order, so a change to the use case's constructor
   * signature must be mirrored here and in get.
   */
  public static VerifyQrCodeLoginPinUseCaseImpl newInstance(
      AuthenticationRepository authenticationRepository,
      CorporateSettingsMonitor corporateSettingsMonitor,
      ApplicationEventService applicationEventService,
      AuthenticationFactory authenticationFactory, UseCaseHandler useCaseHandler) {
    return new VerifyQrCodeLoginPinUseCaseImpl(authenticationRepository, corporateSettingsMonitor, applicationEventService, authenticationFactory, useCaseHandler);
  }

  @Override
  public VerifyQrCodeLoginPinUseCaseImpl get() {
    // Java evaluates the five provider calls left to right, so the repository is obtained first
    // and the handler last, all before the constructor runs.
    return newInstance(authenticationRepositoryProvider.get(), corporateSettingsMonitorProvider.get(), applicationEventServiceProvider.get(), authenticationFactoryProvider.get(), useCaseHandlerProvider.get());
  }
}
