/*
 * Builds AcceptedPaymentMethodsLoader from five providers: a shop id String, the shop repository,
 * a Handler, the e-money initialization service and a background CoroutineScope.
 */
package com.telvarix.android.storespaymentssdk.internal.paymentmethod;

import android.os.Handler;
import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.infrastructure.service.emoney.EmoneyInitializationService;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new AcceptedPaymentMethodsLoader from the given providers on every get(); the component wraps it in DoubleCheck.
 */
public final class AcceptedPaymentMethodsLoaderFactory implements Factory<AcceptedPaymentMethodsLoader> {
  private final Provider<String> shopIdProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<Handler> mainHandlerProvider;

  private final Provider<EmoneyInitializationService> emoneyInitializationServiceProvider;

  private final Provider<CoroutineScope> backgroundScopeProvider;

  /**
   * Only stores the providers; none is read until get().
   */
  public AcceptedPaymentMethodsLoaderFactory(Provider<String> shopIdProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<Handler> mainHandlerProvider, Provider<EmoneyInitializationService> emoneyInitializationServiceProvider, Provider<CoroutineScope> backgroundScopeProvider) {
    this.shopIdProvider = shopIdProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.emoneyInitializationServiceProvider = emoneyInitializationServiceProvider;
    this.backgroundScopeProvider = backgroundScopeProvider;
  }

  @Override
  public AcceptedPaymentMethodsLoader get() {
    // Each call reads all five providers in field order and passes them by position. The shop id
    // used is whatever the String provider yields at that moment.
    return new AcceptedPaymentMethodsLoader(shopIdProvider.get(), shopRepositoryProvider.get(), mainHandlerProvider.get(), emoneyInitializationServiceProvider.get(), backgroundScopeProvider.get());
  }
}
