/*
 * Builds AuthenticationFactory objects through Dagger's Factory interface, taking the single
 * AuthenticationTokenFactory from a Provider stored by create. Each get call asks that provider
 * for a value and passes it to newInstance. Whether the built objects share a token factory
 * depends on how that provider is bound.
 */
package com.telvarix.android.core.domain.model.login;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticationFactory_Factory implements Factory<AuthenticationFactory> {
  private final Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider;

  private AuthenticationFactory_Factory(
      Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
    this.authenticationTokenFactoryProvider = authenticationTokenFactoryProvider;
  }

  @Override
  public AuthenticationFactory get() {
    return newInstance(authenticationTokenFactoryProvider.get());
  }

  public static AuthenticationFactory_Factory create(
      Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
    return new AuthenticationFactory_Factory(authenticationTokenFactoryProvider);
  }

  public static AuthenticationFactory newInstance(
      AuthenticationTokenFactory authenticationTokenFactory) {
    return new AuthenticationFactory(authenticationTokenFactory);
  }
}
