/*
 * Builds LoadBankAccountUseCaseImpl objects for Dagger from a ShopRepository and a
 * FlowUseCaseHandler. create captures the two providers, and each get reads both and forwards them
 * through newInstance to the constructor, producing a new use case each time.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadBankAccountUseCaseImpl_Factory implements Factory<LoadBankAccountUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  /**
   * Supplies a FlowUseCaseHandler rather than a UseCaseHandler, the type the use case constructor
   * takes second.
   */
  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private LoadBankAccountUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  public static LoadBankAccountUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadBankAccountUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  public static LoadBankAccountUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadBankAccountUseCaseImpl(shopRepository, flowUseCaseHandler);
  }

  @Override
  public LoadBankAccountUseCaseImpl get() {
    // Repository first, handler second, as newInstance and the constructor expect.
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }
}
