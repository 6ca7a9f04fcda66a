/*
 * Builds ShopListViewModel instances that need one value supplied at call time, a
 * BusinessEntityResponse, plus five dependencies drawn from providers. create() only stores the
 * providers. get(initialBERInstance) pulls one value from each provider and passes everything to
 * newInstance, which calls the constructor. ShopListViewModel_Factory_Impl wraps this class so
 * that callers see only ShopListViewModel.Factory.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase;
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase;
import com.telvarix.android.core.domain.usecase.login.GetBusinessEntityListUseCase;
import com.telvarix.android.core.domain.usecase.login.GetShopListUseCase;
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.BusinessEntityResponse;

import dagger.internal.Provider;

public final class ShopListViewModel_Factory {
  private final Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider;

  private final Provider<GetShopListUseCase> getShopListEntityUseCaseProvider;

  private final Provider<ChooseShopUseCase> chooseShopUseCaseProvider;

  private final Provider<AuthenticationUseCase> loginUseCaseProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  /**
   * Private, so instances come only through create(); the five providers are stored but not called
   * until get() runs.
   */
  private ShopListViewModel_Factory(
      Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider,
      Provider<GetShopListUseCase> getShopListEntityUseCaseProvider,
      Provider<ChooseShopUseCase> chooseShopUseCaseProvider,
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.getBusinessEntityListUseCaseProvider = getBusinessEntityListUseCaseProvider;
    this.getShopListEntityUseCaseProvider = getShopListEntityUseCaseProvider;
    this.chooseShopUseCaseProvider = chooseShopUseCaseProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  public static ShopListViewModel_Factory create(
      Provider<GetBusinessEntityListUseCase> getBusinessEntityListUseCaseProvider,
      Provider<GetShopListUseCase> getShopListEntityUseCaseProvider,
      Provider<ChooseShopUseCase> chooseShopUseCaseProvider,
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new ShopListViewModel_Factory(getBusinessEntityListUseCaseProvider, getShopListEntityUseCaseProvider, chooseShopUseCaseProvider, loginUseCaseProvider, mixpanelAnalyticsTrackerProvider);
  }

  /**
   * Takes already resolved objects, so a view model can be built without any providers; the
   * BusinessEntityResponse comes first, as in the ShopListViewModel constructor.
   */
  public static ShopListViewModel newInstance(
      BusinessEntityResponse initialBERInstance,
      GetBusinessEntityListUseCase getBusinessEntityListUseCase,
      GetShopListUseCase getShopListEntityUseCase, ChooseShopUseCase chooseShopUseCase,
      AuthenticationUseCase loginUseCase, MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new ShopListViewModel(initialBERInstance, getBusinessEntityListUseCase, getShopListEntityUseCase, chooseShopUseCase, loginUseCase, mixpanelAnalyticsTracker);
  }

  /**
   * Each call asks all five providers again, so whether two view models share a use case or
   * tracker depends on how those providers are bound, not on this class. initialBERInstance is
   * passed through untouched, null included.
   */
  public ShopListViewModel get(BusinessEntityResponse initialBERInstance) {
    return newInstance(initialBERInstance, getBusinessEntityListUseCaseProvider.get(), getShopListEntityUseCaseProvider.get(), chooseShopUseCaseProvider.get(), loginUseCaseProvider.get(), mixpanelAnalyticsTrackerProvider.get());
  }
}
