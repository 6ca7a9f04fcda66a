/*
 * Supplies AuthenticateThincaPaymentUseCaseImpl objects through Dagger's Factory interface from
 * three providers passed to create: an EmoneyCredentialsRepository, a UserEventService and a
 * UseCaseHandler. The providers are only stored at creation, and nothing is resolved until get
 * runs. Each get call resolves all three and passes them to newInstance, which builds a fresh use
 * case.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticateThincaPaymentUseCaseImpl_Factory implements Factory<AuthenticateThincaPaymentUseCaseImpl> {
  private final Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private, so instances come only from create; the providers are kept in the same order as
   * newInstance's parameters.
   */
  private AuthenticateThincaPaymentUseCaseImpl_Factory(
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyCredentialsRepositoryProvider = emoneyCredentialsRepositoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public AuthenticateThincaPaymentUseCaseImpl get() {
    // Java evaluates these arguments left to right, so the repository is fetched first, then the
    // event service, then the handler. A provider that throws stops construction before the later
    // providers run.
    return newInstance(emoneyCredentialsRepositoryProvider.get(), userEventServiceProvider.get(), useCaseHandlerProvider.get());
  }

  public static AuthenticateThincaPaymentUseCaseImpl_Factory create(
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new AuthenticateThincaPaymentUseCaseImpl_Factory(emoneyCredentialsRepositoryProvider, userEventServiceProvider, useCaseHandlerProvider);
  }

  public static AuthenticateThincaPaymentUseCaseImpl newInstance(
      EmoneyCredentialsRepository emoneyCredentialsRepository, UserEventService userEventService,
      UseCaseHandler useCaseHandler) {
    return new AuthenticateThincaPaymentUseCaseImpl(emoneyCredentialsRepository, userEventService, useCaseHandler);
  }
}
