/*
 * Builds BusinessEntityListViewModel objects from four dependencies, each drawn from its provider
 * when get() runs. get takes no arguments, and BusinessEntityListViewModel_Factory_Impl.create()
 * forwards here. newInstance passes the values to the constructor in this order: list use case,
 * shop use case, authentication use case, analytics tracker.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase;
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase;
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase;

import dagger.internal.Provider;

public final class BusinessEntityListViewModel_Factory {
  private final Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider;

  private final Provider<ChooseShopUseCase> chooseShopUseCaseProvider;

  /**
   * Supplies AuthenticationUseCase objects; the constructor receives this value third.
   */
  private final Provider<AuthenticationUseCase> loginUseCaseProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  /**
   * Private, so instances come only from create.
   */
  private BusinessEntityListViewModel_Factory(
      Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider,
      Provider<ChooseShopUseCase> chooseShopUseCaseProvider,
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.getBusinessEntityListUseCaseProvider = getBusinessEntityListUseCaseProvider;
    this.chooseShopUseCaseProvider = chooseShopUseCaseProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  public BusinessEntityListViewModel get() {
    // Providers are queried anew on each call, so whether view models share a dependency is
    // decided by the provider bindings, not here.
    return newInstance(getBusinessEntityListUseCaseProvider.get(), chooseShopUseCaseProvider.get(), loginUseCaseProvider.get(), mixpanelAnalyticsTrackerProvider.get());
  }

  public static BusinessEntityListViewModel_Factory create(
      Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider,
      Provider<ChooseShopUseCase> chooseShopUseCaseProvider,
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new BusinessEntityListViewModel_Factory(getBusinessEntityListUseCaseProvider, chooseShopUseCaseProvider, loginUseCaseProvider, mixpanelAnalyticsTrackerProvider);
  }

  public static BusinessEntityListViewModel newInstance(
      GetBusinessEntityListUseCase getBusinessEntityListUseCase,
      ChooseShopUseCase chooseShopUseCase, AuthenticationUseCase loginUseCase,
      MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    // Calling newInstance directly skips the providers entirely, which lets a caller supply each
    // dependency by hand.
    return new BusinessEntityListViewModel(getBusinessEntityListUseCase, chooseShopUseCase, loginUseCase, mixpanelAnalyticsTracker);
  }
}
