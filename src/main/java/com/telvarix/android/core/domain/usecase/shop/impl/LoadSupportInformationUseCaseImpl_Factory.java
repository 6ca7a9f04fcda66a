/*
 * Builds LoadSupportInformationUseCaseImpl objects from a ShopRepository provider and a
 * FlowUseCaseHandler provider. Instances of the factory come only from the static create, because
 * the constructor is private. get then resolves both providers and forwards the results to
 * newInstance.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadSupportInformationUseCaseImpl_Factory implements Factory<LoadSupportInformationUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private LoadSupportInformationUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadSupportInformationUseCaseImpl get() {
    // A null provider passed to create is not caught until this line, where calling get on it
    // throws NullPointerException.
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadSupportInformationUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadSupportInformationUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Lets callers build the use case from concrete objects without going through providers.
   */
  public static LoadSupportInformationUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadSupportInformationUseCaseImpl(shopRepository, flowUseCaseHandler);
  }
}
