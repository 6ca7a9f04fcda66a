/*
 * Produces UseCaseHandler objects from an HTTP error handler and the API service. It implements
 * dagger.internal.Factory, so the factory itself acts as the provider. It follows the same pattern
 * as FlowUseCaseHandler_Factory but has no dispatcher argument: create stores both providers, and
 * get resolves them and calls newInstance.
 */
package com.telvarix.android.core.presentation.domain;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UseCaseHandler_Factory implements Factory<UseCaseHandler> {
  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  private UseCaseHandler_Factory(Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public UseCaseHandler get() {
    // Each call reads both providers and returns a new handler.
    return newInstance(httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static UseCaseHandler_Factory create(Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new UseCaseHandler_Factory(httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static UseCaseHandler newInstance(HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    // The two arguments are passed in constructor order: the error handler first, then the API
    // service.
    return new UseCaseHandler(httpErrorHandler, telvarixApiService);
  }
}
