/*
 * Builds CreateReceiptMLUseCaseImpl objects for Dagger from a ShopRepository and a
 * ReceiptMLCreator. create stores a provider for each; get asks both providers for a value and
 * passes them to newInstance, which calls the constructor, so each get yields a new instance.
 */
package com.telvarix.android.core.domain.usecase.printer.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.utils.ReceiptMLCreator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateReceiptMLUseCaseImpl_Factory
    implements Factory<CreateReceiptMLUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<ReceiptMLCreator> receiptMLCreatorProvider;

  private CreateReceiptMLUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.receiptMLCreatorProvider = receiptMLCreatorProvider;
  }

  public static CreateReceiptMLUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider) {
    return new CreateReceiptMLUseCaseImpl_Factory(shopRepositoryProvider, receiptMLCreatorProvider);
  }

  /**
   * Lets callers build the use case from values they already hold, without providers.
   */
  public static CreateReceiptMLUseCaseImpl newInstance(ShopRepository shopRepository,
      ReceiptMLCreator receiptMLCreator) {
    return new CreateReceiptMLUseCaseImpl(shopRepository, receiptMLCreator);
  }

  @Override
  public CreateReceiptMLUseCaseImpl get() {
    // The shop repository is fetched before the receipt creator, matching the constructor's
    // parameter order.
    return newInstance(shopRepositoryProvider.get(), receiptMLCreatorProvider.get());
  }
}
