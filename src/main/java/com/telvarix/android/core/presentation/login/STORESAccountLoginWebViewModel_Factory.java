/*
 * Builds STORESAccountLoginWebViewModel objects from an AuthenticationUseCase, a ChooseShopUseCase
 * and a MixpanelAnalyticsTracker. Each is drawn from its provider when get() runs and passed to
 * the constructor in that order by newInstance. get() takes no arguments and the class implements
 * no interface. Instances come only from create, since the constructor is private.
 */
package com.telvarix.android.core.presentation.login;

import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.domain.usecase.login.AuthenticationUseCase;
import com.telvarix.android.core.domain.usecase.login.ChooseShopUseCase;

import dagger.internal.Provider;

public final class STORESAccountLoginWebViewModel_Factory {
  /**
   * Supplies AuthenticationUseCase objects, which newInstance passes first.
   */
  private final Provider<AuthenticationUseCase> loginUseCaseProvider;

  private final Provider<ChooseShopUseCase> chooseShopUseCaseProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  private STORESAccountLoginWebViewModel_Factory(
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<ChooseShopUseCase> chooseShopUseCaseProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.chooseShopUseCaseProvider = chooseShopUseCaseProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
  }

  public STORESAccountLoginWebViewModel get() {
    // Providers are queried anew on every call, so each view model gets whatever its providers
    // return then; nothing is cached here.
    return newInstance(loginUseCaseProvider.get(), chooseShopUseCaseProvider.get(), mixpanelAnalyticsTrackerProvider.get());
  }

  public static STORESAccountLoginWebViewModel_Factory create(
      Provider<AuthenticationUseCase> loginUseCaseProvider,
      Provider<ChooseShopUseCase> chooseShopUseCaseProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider) {
    return new STORESAccountLoginWebViewModel_Factory(loginUseCaseProvider, chooseShopUseCaseProvider, mixpanelAnalyticsTrackerProvider);
  }

  public static STORESAccountLoginWebViewModel newInstance(AuthenticationUseCase loginUseCase,
      ChooseShopUseCase chooseShopUseCase, MixpanelAnalyticsTracker mixpanelAnalyticsTracker) {
    return new STORESAccountLoginWebViewModel(loginUseCase, chooseShopUseCase, mixpanelAnalyticsTracker);
  }
}
