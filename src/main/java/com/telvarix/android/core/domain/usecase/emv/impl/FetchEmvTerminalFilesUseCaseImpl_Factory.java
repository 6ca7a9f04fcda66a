/*
 * Supplies FetchEmvTerminalFilesUseCaseImpl objects from an EmvRepository provider and a
 * UseCaseHandler provider. create builds the factory, and get reads both providers and forwards
 * the values to newInstance. newInstance runs the use case constructor, so every get call yields a
 * separate use case.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.domain.model.emv.EmvRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FetchEmvTerminalFilesUseCaseImpl_Factory implements Factory<FetchEmvTerminalFilesUseCaseImpl> {
  private final Provider<EmvRepository> emvRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private FetchEmvTerminalFilesUseCaseImpl_Factory(Provider<EmvRepository> emvRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.emvRepositoryProvider = emvRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public FetchEmvTerminalFilesUseCaseImpl get() {
    // A provider stored as null is not caught when the factory is built. It only surfaces here, as
    // a NullPointerException, when get is first called.
    return newInstance(emvRepositoryProvider.get(), useCaseHandlerProvider.get());
  }

  public static FetchEmvTerminalFilesUseCaseImpl_Factory create(
      Provider<EmvRepository> emvRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new FetchEmvTerminalFilesUseCaseImpl_Factory(emvRepositoryProvider, useCaseHandlerProvider);
  }

  public static FetchEmvTerminalFilesUseCaseImpl newInstance(EmvRepository emvRepository,
      UseCaseHandler useCaseHandler) {
    return new FetchEmvTerminalFilesUseCaseImpl(emvRepository, useCaseHandler);
  }
}
