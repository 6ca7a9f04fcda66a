/*
 * Builds FinancingTypeSelectionViewModel instances from a stored ObserveShopUseCase provider. The
 * constructor is private, so create is the only way to get this factory; get reads the provider
 * and passes the result to newInstance.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase;

import dagger.internal.Provider;

public final class FinancingTypeSelectionViewModel_Factory {
  private final Provider<ObserveShopUseCase> loadShopUseCaseProvider;

  private FinancingTypeSelectionViewModel_Factory(
      Provider<ObserveShopUseCase> loadShopUseCaseProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
  }

  public FinancingTypeSelectionViewModel get() {
    // Each call builds a new view model and pulls the use case from the provider again.
    return newInstance(loadShopUseCaseProvider.get());
  }

  public static FinancingTypeSelectionViewModel_Factory create(
      Provider<ObserveShopUseCase> loadShopUseCaseProvider) {
    return new FinancingTypeSelectionViewModel_Factory(loadShopUseCaseProvider);
  }

  public static FinancingTypeSelectionViewModel newInstance(ObserveShopUseCase loadShopUseCase) {
    return new FinancingTypeSelectionViewModel(loadShopUseCase);
  }
}
