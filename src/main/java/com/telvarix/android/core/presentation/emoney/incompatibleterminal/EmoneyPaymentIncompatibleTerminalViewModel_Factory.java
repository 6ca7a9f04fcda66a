/*
 * Builds EmoneyPaymentIncompatibleTerminalViewModel objects from a single
 * ObserveShopSettingsUseCase provider. get asks the provider and hands the result to newInstance,
 * which calls the constructor. Unlike the selection view model, get takes no arguments at call
 * time. Because the constructor is private, create is the only way to obtain this factory.
 */
package com.telvarix.android.core.presentation.emoney.incompatibleterminal;

import com.telvarix.android.core.domain.usecase.shop.ObserveShopSettingsUseCase;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentIncompatibleTerminalViewModel_Factory {
  private final Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider;

  private EmoneyPaymentIncompatibleTerminalViewModel_Factory(
      Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider) {
    this.loadSupportInformationUseCaseProvider = loadSupportInformationUseCaseProvider;
  }

  public EmoneyPaymentIncompatibleTerminalViewModel get() {
    // Each call builds a new view model, and nothing is cached.
    return newInstance(loadSupportInformationUseCaseProvider.get());
  }

  public static EmoneyPaymentIncompatibleTerminalViewModel_Factory create(
      Provider<ObserveShopSettingsUseCase> loadSupportInformationUseCaseProvider) {
    return new EmoneyPaymentIncompatibleTerminalViewModel_Factory(loadSupportInformationUseCaseProvider);
  }

  public static EmoneyPaymentIncompatibleTerminalViewModel newInstance(
      ObserveShopSettingsUseCase loadSupportInformationUseCase) {
    return new EmoneyPaymentIncompatibleTerminalViewModel(loadSupportInformationUseCase);
  }
}
