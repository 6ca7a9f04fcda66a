/*
 * Builds SDKCheckSavedAuthorizationStateUseCaseImpl from five dependencies: preferences, API
 * service, HTTP error handler, coroutine dispatchers and a date-time source. It follows the same
 * steps as the other use-case factories: create captures the providers, get() resolves each one
 * and hands them to newInstance, and newInstance calls the constructor. Unlike the
 * authorization-state factory, it takes no repository and no Context, so this use case can be
 * built without a Context binding.
 */
package com.telvarix.android.core.sdk.domain.usecase;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SDKCheckSavedAuthorizationStateUseCaseImpl_Factory implements Factory<SDKCheckSavedAuthorizationStateUseCaseImpl> {
    private final Provider<ApplicationPreferences> applicationPreferencesProvider;

    private final Provider<TelvarixApiService> telvarixApiServiceProvider;

    private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

    private final Provider<DispatcherProvider> coroutineDispatchersProvider;

    private final Provider<DateTimeProvider> dateTimeProvider;

    /**
     * Private so the only way to obtain a factory is create. Storing providers rather than values
     * defers their resolution until get().
     */
    private SDKCheckSavedAuthorizationStateUseCaseImpl_Factory(
            Provider<ApplicationPreferences> applicationPreferencesProvider,
            Provider<TelvarixApiService> telvarixApiServiceProvider,
            Provider<HttpErrorHandler> httpErrorHandlerProvider,
            Provider<DispatcherProvider> coroutineDispatchersProvider,
            Provider<DateTimeProvider> dateTimeProvider) {
        this.applicationPreferencesProvider = applicationPreferencesProvider;
        this.telvarixApiServiceProvider = telvarixApiServiceProvider;
        this.httpErrorHandlerProvider = httpErrorHandlerProvider;
        this.coroutineDispatchersProvider = coroutineDispatchersProvider;
        this.dateTimeProvider = dateTimeProvider;
    }

    @Override
    public SDKCheckSavedAuthorizationStateUseCaseImpl get() {
        // Resolves preferences, API service, error handler, dispatchers and date-time provider in
        // that order on each call, and every call produces a separate use-case object.
        return newInstance(applicationPreferencesProvider.get(), telvarixApiServiceProvider.get(), httpErrorHandlerProvider.get(), coroutineDispatchersProvider.get(), dateTimeProvider.get());
    }

    public static SDKCheckSavedAuthorizationStateUseCaseImpl_Factory create(
            Provider<ApplicationPreferences> applicationPreferencesProvider,
            Provider<TelvarixApiService> telvarixApiServiceProvider,
            Provider<HttpErrorHandler> httpErrorHandlerProvider,
            Provider<DispatcherProvider> coroutineDispatchersProvider,
            Provider<DateTimeProvider> dateTimeProvider) {
        return new SDKCheckSavedAuthorizationStateUseCaseImpl_Factory(applicationPreferencesProvider, telvarixApiServiceProvider, httpErrorHandlerProvider, coroutineDispatchersProvider, dateTimeProvider);
    }

    /**
     * Takes already-resolved dependencies, so code that holds the values can build the use case
     * without going through providers.
     */
    public static SDKCheckSavedAuthorizationStateUseCaseImpl newInstance(
            ApplicationPreferences applicationPreferences, TelvarixApiService telvarixApiService,
            HttpErrorHandler httpErrorHandler, DispatcherProvider coroutineDispatchers,
            DateTimeProvider dateTimeProvider) {
        return new SDKCheckSavedAuthorizationStateUseCaseImpl(applicationPreferences, telvarixApiService, httpErrorHandler, coroutineDispatchers, dateTimeProvider);
    }
}
