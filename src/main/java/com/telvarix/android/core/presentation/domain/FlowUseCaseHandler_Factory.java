/*
 * Produces FlowUseCaseHandler objects from an HTTP error handler, the API service and a
 * DispatcherProvider. Unlike the view-model factories, it implements dagger.internal.Factory, so
 * it can serve directly as the provider for FlowUseCaseHandler. create wraps the three providers,
 * get reads them, and newInstance calls the constructor with the resolved values.
 */
package com.telvarix.android.core.presentation.domain;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FlowUseCaseHandler_Factory implements Factory<FlowUseCaseHandler> {
  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * Supplies the DispatcherProvider that newInstance passes as the handler's third constructor
   * argument.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private FlowUseCaseHandler_Factory(Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public FlowUseCaseHandler get() {
    // Each call makes a new FlowUseCaseHandler, reading the three providers in constructor order.
    return newInstance(httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get(), coroutineDispatchersProvider.get());
  }

  public static FlowUseCaseHandler_Factory create(
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new FlowUseCaseHandler_Factory(httpErrorHandlerProvider, telvarixApiServiceProvider, coroutineDispatchersProvider);
  }

  /**
   * Lets a caller that already holds the three values build a handler without any providers.
   */
  public static FlowUseCaseHandler newInstance(HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService, DispatcherProvider coroutineDispatchers) {
    return new FlowUseCaseHandler(httpErrorHandler, telvarixApiService, coroutineDispatchers);
  }
}
