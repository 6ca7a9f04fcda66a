/*
 * Supplies GetEmoneyRefundExecutabilityUseCaseImpl objects through Dagger's Factory interface from
 * a Provider of EmoneyPaymentsRepository, held as repositoryProvider, and a Provider of
 * UseCaseHandler. get resolves both on each call and builds a fresh use case through newInstance.
 * newInstance also accepts the two values directly.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetEmoneyRefundExecutabilityUseCaseImpl_Factory implements Factory<GetEmoneyRefundExecutabilityUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> repositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private GetEmoneyRefundExecutabilityUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> repositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public GetEmoneyRefundExecutabilityUseCaseImpl get() {
    // No result is cached, so two get calls give two use cases. They share a repository or handler
    // only if the providers return the same instances.
    return newInstance(repositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static GetEmoneyRefundExecutabilityUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> repositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new GetEmoneyRefundExecutabilityUseCaseImpl_Factory(repositoryProvider, useCaseHandlerProvider);
  }

  public static GetEmoneyRefundExecutabilityUseCaseImpl newInstance(
      EmoneyPaymentsRepository repository, UseCaseHandler useCaseHandler) {
    return new GetEmoneyRefundExecutabilityUseCaseImpl(repository, useCaseHandler);
  }
}
