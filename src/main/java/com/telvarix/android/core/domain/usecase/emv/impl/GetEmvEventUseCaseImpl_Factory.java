/*
 * Creates GetEmvEventUseCaseImpl objects whose sole dependency is an EmvEventRepository. create
 * wraps the repository provider, get reads it, and newInstance passes it to the use case
 * constructor, giving a new use case on every get call.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.domain.model.emv.EmvEventRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetEmvEventUseCaseImpl_Factory implements Factory<GetEmvEventUseCaseImpl> {
  private final Provider<EmvEventRepository> emvEventRepositoryProvider;

  private GetEmvEventUseCaseImpl_Factory(Provider<EmvEventRepository> emvEventRepositoryProvider) {
    this.emvEventRepositoryProvider = emvEventRepositoryProvider;
  }

  @Override
  public GetEmvEventUseCaseImpl get() {
    return newInstance(emvEventRepositoryProvider.get());
  }

  public static GetEmvEventUseCaseImpl_Factory create(
      Provider<EmvEventRepository> emvEventRepositoryProvider) {
    return new GetEmvEventUseCaseImpl_Factory(emvEventRepositoryProvider);
  }

  /**
   * Usable without any provider when a repository is already at hand.
   */
  public static GetEmvEventUseCaseImpl newInstance(EmvEventRepository emvEventRepository) {
    return new GetEmvEventUseCaseImpl(emvEventRepository);
  }
}
