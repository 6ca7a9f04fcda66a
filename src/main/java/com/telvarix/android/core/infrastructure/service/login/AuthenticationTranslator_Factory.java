/*
 * Supplies AuthenticationTranslator objects to the Dagger graph from three providers: the
 * AuthenticationFactory, an AuthenticationTokenTranslator (which its own factory can supply) and a
 * StringCryptographer. create stores the providers, and get() resolves all three and forwards them
 * to newInstance. Nothing is resolved until get() runs.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticationTranslator_Factory implements Factory<AuthenticationTranslator> {
    private final Provider<AuthenticationFactory> authenticationFactoryProvider;

    private final Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider;

    private final Provider<StringCryptographer> stringCryptographerProvider;

    /**
     * Only stores the providers and calls none of them, so building the factory never forces its
     * dependencies to be created.
     */
    private AuthenticationTranslator_Factory(
        Provider<AuthenticationFactory> authenticationFactoryProvider,
        Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider,
        Provider<StringCryptographer> stringCryptographerProvider) {
        this.authenticationFactoryProvider = authenticationFactoryProvider;
        this.authenticationTokenTranslatorProvider = authenticationTokenTranslatorProvider;
        this.stringCryptographerProvider = stringCryptographerProvider;
    }

    public static AuthenticationTranslator_Factory create(
        Provider<AuthenticationFactory> authenticationFactoryProvider,
        Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider,
        Provider<StringCryptographer> stringCryptographerProvider) {
        return new AuthenticationTranslator_Factory(authenticationFactoryProvider,
                authenticationTokenTranslatorProvider, stringCryptographerProvider);
    }

    /**
     * The arguments are passed by position, so their order must stay the same as the order of
     * AuthenticationTranslator's constructor parameters.
     */
    public static AuthenticationTranslator newInstance(
        AuthenticationFactory authenticationFactory,
        AuthenticationTokenTranslator authenticationTokenTranslator,
        StringCryptographer stringCryptographer) {
        return new AuthenticationTranslator(authenticationFactory, authenticationTokenTranslator,
                stringCryptographer);
    }

    @Override
    public AuthenticationTranslator get() {
        // Java evaluates arguments left to right, so the providers are asked in the order factory,
        // token translator, cryptographer. If one of them throws, the providers after it are not
        // called and no translator is built.
        return newInstance(authenticationFactoryProvider.get(),
                authenticationTokenTranslatorProvider.get(), stringCryptographerProvider.get());
    }
}
