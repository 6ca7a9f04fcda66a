/*
 * Supplies AuthenticationTokenTranslator objects to the Dagger graph. get() pulls an
 * AuthenticationTokenFactory from the provider held since create and hands it to the translator's
 * constructor. The static newInstance performs the same construction directly.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.AuthenticationTokenFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticationTokenTranslator_Factory implements Factory<AuthenticationTokenTranslator> {
    private final Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider;

    private AuthenticationTokenTranslator_Factory(Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
        this.authenticationTokenFactoryProvider = authenticationTokenFactoryProvider;
    }

    public static AuthenticationTokenTranslator_Factory create(
        Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
        return new AuthenticationTokenTranslator_Factory(authenticationTokenFactoryProvider);
    }

    /**
     * Needs no provider, so callers that already hold an AuthenticationTokenFactory, such as
     * tests, can build a translator directly.
     */
    public static AuthenticationTokenTranslator newInstance(
        AuthenticationTokenFactory authenticationTokenFactory) {
        return new AuthenticationTokenTranslator(authenticationTokenFactory);
    }

    @Override
    public AuthenticationTokenTranslator get() {
        // The factory keeps no instance of its own, so every call yields a separate translator.
        return newInstance(authenticationTokenFactoryProvider.get());
    }
}
