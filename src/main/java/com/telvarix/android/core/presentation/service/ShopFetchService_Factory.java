/*
 * Supplies ShopFetchService objects to Dagger's graph. create captures providers for the
 * shop-fetch use case, the user session manager and a CoroutineScope, and each get call resolves
 * all three and builds a new service through newInstance. get itself caches nothing, so every call
 * yields a new service.
 */
package com.telvarix.android.core.presentation.service;

import com.telvarix.android.core.domain.usecase.shop.FetchShopUseCase;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ShopFetchService_Factory implements Factory<ShopFetchService> {
  private final Provider<FetchShopUseCase> fetchShopUseCaseProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private ShopFetchService_Factory(Provider<FetchShopUseCase> fetchShopUseCaseProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.fetchShopUseCaseProvider = fetchShopUseCaseProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ShopFetchService get() {
    // Providers are resolved in constructor order: use case, session manager, scope; a provider
    // that throws stops the build before any service exists.
    return newInstance(fetchShopUseCaseProvider.get(), userSessionManagerProvider.get(), coroutineScopeProvider.get());
  }

  public static ShopFetchService_Factory create(Provider<FetchShopUseCase> fetchShopUseCaseProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ShopFetchService_Factory(fetchShopUseCaseProvider, userSessionManagerProvider, coroutineScopeProvider);
  }

  /**
   * Static, so callers already holding the three dependencies can build a service without going
   * through providers.
   */
  public static ShopFetchService newInstance(FetchShopUseCase fetchShopUseCase,
      UserSessionManager userSessionManager, CoroutineScope coroutineScope) {
    return new ShopFetchService(fetchShopUseCase, userSessionManager, coroutineScope);
  }
}
