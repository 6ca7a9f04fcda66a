/*
 * Builds a CreditCardPracticeViewModel from a single ObserveShopUseCase taken from a provider:
 * create() stores the provider, get() resolves it on every call, and newInstance calls the
 * constructor.
 */
package com.telvarix.android.core.presentation.practice;

import com.telvarix.android.core.domain.usecase.shop.ObserveShopUseCase;

import dagger.internal.Provider;

public final class CreditCardPracticeViewModel_Factory {
  private final Provider<ObserveShopUseCase> loadShopUseCaseProvider;

  private CreditCardPracticeViewModel_Factory(
      Provider<ObserveShopUseCase> loadShopUseCaseProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
  }

  public static CreditCardPracticeViewModel_Factory create(
      Provider<ObserveShopUseCase> loadShopUseCaseProvider) {
    return new CreditCardPracticeViewModel_Factory(loadShopUseCaseProvider);
  }

  public static CreditCardPracticeViewModel newInstance(ObserveShopUseCase loadShopUseCase) {
    return new CreditCardPracticeViewModel(loadShopUseCase);
  }

  /**
   * Needs no value at call time, so the matching Factory_Impl exposes a no-argument create().
   */
  public CreditCardPracticeViewModel get() {
    return newInstance(loadShopUseCaseProvider.get());
  }
}
