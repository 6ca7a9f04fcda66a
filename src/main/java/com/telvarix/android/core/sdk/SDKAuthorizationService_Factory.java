/*
 * Builds SDKAuthorizationService instances for Dagger. The factory holds four providers, and each
 * get() call pulls one value from every provider and passes them to the constructor through
 * newInstance. create wraps the providers once when the graph is set up, while newInstance lets
 * callers that already hold resolved values skip the providers. Provider lookups happen at get(),
 * not at construction, so a binding that cannot resolve shows up only when a service is requested.
 */
package com.telvarix.android.core.sdk;

import com.telvarix.android.core.sdk.domain.usecase.AuthorizationStateUseCase;
import com.telvarix.android.core.sdk.domain.usecase.CheckSavedAuthorizationStateUseCase;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SDKAuthorizationService_Factory implements Factory<SDKAuthorizationService> {
    private final Provider<CheckSavedAuthorizationStateUseCase> checkSavedAuthorizationStateUseCaseProvider;

    private final Provider<AuthorizationStateUseCase> checkAuthorizationStateUseCaseProvider;

    private final Provider<DispatcherProvider> coroutineDispatchersProvider;

    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Private so instances come only from create; it stores the providers and resolves none of
     * them.
     */
    private SDKAuthorizationService_Factory(
            Provider<CheckSavedAuthorizationStateUseCase> checkSavedAuthorizationStateUseCaseProvider,
            Provider<AuthorizationStateUseCase> checkAuthorizationStateUseCaseProvider,
            Provider<DispatcherProvider> coroutineDispatchersProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        this.checkSavedAuthorizationStateUseCaseProvider = checkSavedAuthorizationStateUseCaseProvider;
        this.checkAuthorizationStateUseCaseProvider = checkAuthorizationStateUseCaseProvider;
        this.coroutineDispatchersProvider = coroutineDispatchersProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public SDKAuthorizationService get() {
        // Arguments are resolved in constructor order: saved-state use case, authorization-state
        // use case, dispatchers, then scope. Each get() builds a new SDKAuthorizationService, with
        // no caching at this level.
        return newInstance(checkSavedAuthorizationStateUseCaseProvider.get(), checkAuthorizationStateUseCaseProvider.get(), coroutineDispatchersProvider.get(), coroutineScopeProvider.get());
    }

    public static SDKAuthorizationService_Factory create(
            Provider<CheckSavedAuthorizationStateUseCase> checkSavedAuthorizationStateUseCaseProvider,
            Provider<AuthorizationStateUseCase> checkAuthorizationStateUseCaseProvider,
            Provider<DispatcherProvider> coroutineDispatchersProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new SDKAuthorizationService_Factory(checkSavedAuthorizationStateUseCaseProvider, checkAuthorizationStateUseCaseProvider, coroutineDispatchersProvider, coroutineScopeProvider);
    }

    /**
     * Calls the constructor directly with no null checks, so whatever the caller passes reaches
     * the service unchanged.
     */
    public static SDKAuthorizationService newInstance(
            CheckSavedAuthorizationStateUseCase checkSavedAuthorizationStateUseCase,
            AuthorizationStateUseCase checkAuthorizationStateUseCase,
            DispatcherProvider coroutineDispatchers, CoroutineScope coroutineScope) {
        return new SDKAuthorizationService(checkSavedAuthorizationStateUseCase, checkAuthorizationStateUseCase, coroutineDispatchers, coroutineScope);
    }
}
