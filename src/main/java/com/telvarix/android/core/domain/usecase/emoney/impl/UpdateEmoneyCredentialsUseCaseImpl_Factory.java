/*
 * Builds UpdateEmoneyCredentialsUseCaseImpl objects for Dagger from a credentials repository
 * provider and a use-case handler provider. create wraps the two providers. Each get reads both
 * once and hands the values to newInstance, which calls the constructor, so every call yields a
 * new instance.
 */
package com.telvarix.android.core.domain.usecase.emoney.impl;

import com.telvarix.android.core.domain.model.emoney.EmoneyCredentialsRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateEmoneyCredentialsUseCaseImpl_Factory implements Factory<UpdateEmoneyCredentialsUseCaseImpl> {
  private final Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  /**
   * Private, so instances come only from create. The providers are kept as passed.
   */
  private UpdateEmoneyCredentialsUseCaseImpl_Factory(
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emoneyCredentialsRepositoryProvider = emoneyCredentialsRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public UpdateEmoneyCredentialsUseCaseImpl get() {
    return newInstance(emoneyCredentialsRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static UpdateEmoneyCredentialsUseCaseImpl_Factory create(
      Provider<EmoneyCredentialsRepository> emoneyCredentialsRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new UpdateEmoneyCredentialsUseCaseImpl_Factory(emoneyCredentialsRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Builds the use case directly from ready dependencies, in the order repository then handler,
   * without the providers.
   */
  public static UpdateEmoneyCredentialsUseCaseImpl newInstance(
      EmoneyCredentialsRepository emoneyCredentialsRepository, UseCaseHandler useCaseHandler) {
    return new UpdateEmoneyCredentialsUseCaseImpl(emoneyCredentialsRepository, useCaseHandler);
  }
}
