/*
 * Builds SDKCheckAuthorizationStateUseCaseImpl from seven dependencies: repository, preferences,
 * an Android Context, HTTP error handler, API service, coroutine dispatchers and a date-time
 * source. create stores the providers, and get() resolves all seven on every call and forwards
 * them through newInstance to the constructor, so each request yields a new use case. The
 * providers are read only inside get(), so the order in which the graph creates them does not
 * matter here.
 */
package com.telvarix.android.core.sdk.domain.usecase;

import android.content.Context;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.sdk.domain.repository.SDKRepository;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SDKCheckAuthorizationStateUseCaseImpl_Factory implements Factory<SDKCheckAuthorizationStateUseCaseImpl> {
    private final Provider<SDKRepository> sdkRepositoryProvider;

    private final Provider<ApplicationPreferences> applicationPreferencesProvider;

    /**
     * The Context comes from the graph like any other binding; this factory does not decide which
     * kind of Context is supplied.
     */
    private final Provider<Context> contextProvider;

    private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

    private final Provider<TelvarixApiService> telvarixApiServiceProvider;

    private final Provider<DispatcherProvider> coroutineDispatchersProvider;

    /**
     * Typed with the DateTimeProvider interface rather than RealDateTimeProvider, so the binding
     * chosen by the graph decides which implementation reaches the use case.
     */
    private final Provider<DateTimeProvider> dateTimeProvider;

    private SDKCheckAuthorizationStateUseCaseImpl_Factory(
            Provider<SDKRepository> sdkRepositoryProvider,
            Provider<ApplicationPreferences> applicationPreferencesProvider,
            Provider<Context> contextProvider,
            Provider<HttpErrorHandler> httpErrorHandlerProvider,
            Provider<TelvarixApiService> telvarixApiServiceProvider,
            Provider<DispatcherProvider> coroutineDispatchersProvider,
            Provider<DateTimeProvider> dateTimeProvider) {
        this.sdkRepositoryProvider = sdkRepositoryProvider;
        this.applicationPreferencesProvider = applicationPreferencesProvider;
        this.contextProvider = contextProvider;
        this.httpErrorHandlerProvider = httpErrorHandlerProvider;
        this.telvarixApiServiceProvider = telvarixApiServiceProvider;
        this.coroutineDispatchersProvider = coroutineDispatchersProvider;
        this.dateTimeProvider = dateTimeProvider;
    }

    @Override
    public SDKCheckAuthorizationStateUseCaseImpl get() {
        // Resolves every provider on each call, in the constructor's parameter order. Because all
        // seven types differ, a reordered argument fails to compile rather than silently swapping
        // values.
        return newInstance(sdkRepositoryProvider.get(), applicationPreferencesProvider.get(), contextProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get(), coroutineDispatchersProvider.get(), dateTimeProvider.get());
    }

    public static SDKCheckAuthorizationStateUseCaseImpl_Factory create(
            Provider<SDKRepository> sdkRepositoryProvider,
            Provider<ApplicationPreferences> applicationPreferencesProvider,
            Provider<Context> contextProvider,
            Provider<HttpErrorHandler> httpErrorHandlerProvider,
            Provider<TelvarixApiService> telvarixApiServiceProvider,
            Provider<DispatcherProvider> coroutineDispatchersProvider,
            Provider<DateTimeProvider> dateTimeProvider) {
        return new SDKCheckAuthorizationStateUseCaseImpl_Factory(sdkRepositoryProvider, applicationPreferencesProvider, contextProvider, httpErrorHandlerProvider, telvarixApiServiceProvider, coroutineDispatchersProvider, dateTimeProvider);
    }

    /**
     * Direct constructor call for callers that hold resolved values. No provider or null check is
     * involved, unlike the module-backed factories, which wrap their result in Preconditions.
     */
    public static SDKCheckAuthorizationStateUseCaseImpl newInstance(SDKRepository sdkRepository,
            ApplicationPreferences applicationPreferences, Context context,
            HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService,
            DispatcherProvider coroutineDispatchers, DateTimeProvider dateTimeProvider) {
        return new SDKCheckAuthorizationStateUseCaseImpl(sdkRepository, applicationPreferences, context, httpErrorHandler, telvarixApiService, coroutineDispatchers, dateTimeProvider);
    }
}
