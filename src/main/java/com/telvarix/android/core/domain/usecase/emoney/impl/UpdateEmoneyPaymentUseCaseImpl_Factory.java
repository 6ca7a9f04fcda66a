/*
 * Builds UpdateEmoneyPaymentUseCaseImpl objects for Dagger from a payments repository provider and
 * a use-case handler provider. It takes the same EmoneyPaymentsRepository type as the status
 * factories here, but no connectivity or logger provider. create wraps the providers, and each get
 * passes one value from each to newInstance.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateEmoneyPaymentUseCaseImpl_Factory implements Factory<UpdateEmoneyPaymentUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private UpdateEmoneyPaymentUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public UpdateEmoneyPaymentUseCaseImpl get() {
    // Each call returns a new instance, because the factory stores only providers.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static UpdateEmoneyPaymentUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new UpdateEmoneyPaymentUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static UpdateEmoneyPaymentUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, UseCaseHandler useCaseHandler) {
    return new UpdateEmoneyPaymentUseCaseImpl(emoneyPaymentsRepository, useCaseHandler);
  }
}
