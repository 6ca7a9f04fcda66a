/*
 * Builds LoadCorporateDisplayableUseCaseImpl objects for Dagger from a ShopRepository and a
 * FlowUseCaseHandler. The private constructor leaves create as the way to get a factory; get asks
 * both providers for a value and passes them to newInstance, which calls the constructor, so
 * nothing is reused across calls.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadCorporateDisplayableUseCaseImpl_Factory
    implements Factory<LoadCorporateDisplayableUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  /**
   * The FlowUseCaseHandler provider, read anew at every get.
   */
  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private LoadCorporateDisplayableUseCaseImpl_Factory(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  public static LoadCorporateDisplayableUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadCorporateDisplayableUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Direct construction from ready values; the parameter order must follow the use case
   * constructor.
   */
  public static LoadCorporateDisplayableUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadCorporateDisplayableUseCaseImpl(shopRepository, flowUseCaseHandler);
  }

  @Override
  public LoadCorporateDisplayableUseCaseImpl get() {
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }
}
