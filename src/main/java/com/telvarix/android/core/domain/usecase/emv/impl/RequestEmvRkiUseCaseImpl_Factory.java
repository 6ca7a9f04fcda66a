/*
 * Supplies RequestEmvRkiUseCaseImpl objects built from an EmvRepository and a UseCaseHandler.
 * create stores both providers in a new factory, and get reads each of them and hands the values
 * to newInstance. newInstance calls the use case constructor, so repeated get calls yield distinct
 * use case objects.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.domain.model.emv.EmvRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RequestEmvRkiUseCaseImpl_Factory implements Factory<RequestEmvRkiUseCaseImpl> {
  private final Provider<EmvRepository> emvRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private RequestEmvRkiUseCaseImpl_Factory(Provider<EmvRepository> emvRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emvRepositoryProvider = emvRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public RequestEmvRkiUseCaseImpl get() {
    // The repository is read before the handler, matching the order that newInstance and the use
    // case constructor expect.
    return newInstance(emvRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static RequestEmvRkiUseCaseImpl_Factory create(
      Provider<EmvRepository> emvRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new RequestEmvRkiUseCaseImpl_Factory(emvRepositoryProvider, useCaseHandlerProvider);
  }

  public static RequestEmvRkiUseCaseImpl newInstance(EmvRepository emvRepository,
      UseCaseHandler useCaseHandler) {
    return new RequestEmvRkiUseCaseImpl(emvRepository, useCaseHandler);
  }
}
