/*
 * Supplies CreateEmoneyPaymentUseCaseImpl objects through Dagger's Factory interface from four
 * providers handed to create: a payments repository, a credentials repository, a UseCaseHandler
 * and a String shop identifier. Nothing is resolved until get, which queries each provider and
 * hands the values to newInstance for a fresh use case. newInstance also accepts the same four
 * values directly.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository;
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateEmoneyPaymentUseCaseImpl_Factory implements Factory<CreateEmoneyPaymentUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * The identifier is a plain String that nothing here checks. Each use case receives whatever
   * this provider yields at the moment get runs, so a provider whose value changes over time gives
   * each use case the value current when it was built.
   */
  private final Provider<String> shopIdentifierProvider;

  private CreateEmoneyPaymentUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<String> shopIdentifierProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.emoneyCredentialsRepositoryProvider = emoneyCredentialsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
    this.shopIdentifierProvider = shopIdentifierProvider;
  }

  @Override
  public CreateEmoneyPaymentUseCaseImpl get() {
    // Arguments are resolved left to right, in the constructor's parameter order: payments
    // repository, credentials repository, handler, then shop identifier.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), emoneyCredentialsRepositoryProvider.get(), useCaseHandlerProvider.get(), shopIdentifierProvider.get());
  }

  public static CreateEmoneyPaymentUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider,
      Provider<String> shopIdentifierProvider) {
    return new CreateEmoneyPaymentUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, emoneyCredentialsRepositoryProvider, useCaseHandlerProvider, shopIdentifierProvider);
  }

  public static CreateEmoneyPaymentUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository,
      EmoneyCredentialsRepository emoneyCredentialsRepository, UseCaseHandler useCaseHandler,
      String shopIdentifier) {
    return new CreateEmoneyPaymentUseCaseImpl(emoneyPaymentsRepository, emoneyCredentialsRepository, useCaseHandler, shopIdentifier);
  }
}
