/*
 * Builds DownloadEmoneyPaymentUseCaseImpl objects from an EmoneyPaymentsRepository provider and a
 * UseCaseHandler provider. create stores the providers. Each get call resolves them, repository
 * first, then passes both to newInstance to construct a new use case.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadEmoneyPaymentUseCaseImpl_Factory implements Factory<DownloadEmoneyPaymentUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private DownloadEmoneyPaymentUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public DownloadEmoneyPaymentUseCaseImpl get() {
    // No instance is kept between calls, so two get calls return two distinct use case objects.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static DownloadEmoneyPaymentUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new DownloadEmoneyPaymentUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Takes already resolved objects in the same order as the use case constructor, repository
   * before handler.
   */
  public static DownloadEmoneyPaymentUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, UseCaseHandler useCaseHandler) {
    return new DownloadEmoneyPaymentUseCaseImpl(emoneyPaymentsRepository, useCaseHandler);
  }
}
