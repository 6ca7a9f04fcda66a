/*
 * Supplies UserSessionTranslator objects to the Dagger graph from an AuthenticationTokenTranslator
 * (taken from the login package), a UserSessionFactory and a StringCryptographer. create holds the
 * three providers, and get() resolves them and passes them to newInstance in the same order the
 * translator's constructor declares.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSessionTranslator_Factory implements Factory<UserSessionTranslator> {
  /**
   * Shares its type with the dependency of AuthenticationTranslator_Factory. Whether both receive
   * the same instance is decided by how that provider is bound, not by this factory.
   */
  private final Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider;

  private final Provider<UserSessionFactory> userSessionFactoryProvider;

  private final Provider<StringCryptographer> stringCryptographerProvider;

  private UserSessionTranslator_Factory(
      Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider, 
      Provider<UserSessionFactory> userSessionFactoryProvider, 
      Provider<StringCryptographer> stringCryptographerProvider) {
    this.authenticationTokenTranslatorProvider = authenticationTokenTranslatorProvider;
    this.userSessionFactoryProvider = userSessionFactoryProvider;
    this.stringCryptographerProvider = stringCryptographerProvider;
  }

  public static UserSessionTranslator_Factory create(
      Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider, 
      Provider<UserSessionFactory> userSessionFactoryProvider, 
      Provider<StringCryptographer> stringCryptographerProvider) {
    return new UserSessionTranslator_Factory(authenticationTokenTranslatorProvider, userSessionFactoryProvider, stringCryptographerProvider);
  }

  /**
   * Lets code that already holds the three collaborators construct a translator without any
   * providers.
   */
  public static UserSessionTranslator newInstance(
      AuthenticationTokenTranslator authenticationTokenTranslator,
      UserSessionFactory userSessionFactory, StringCryptographer stringCryptographer) {
    return new UserSessionTranslator(authenticationTokenTranslator, userSessionFactory, stringCryptographer);
  }

  @Override
  public UserSessionTranslator get() {
    // The providers are evaluated left to right, and a new translator is returned each time. An
    // exception from any provider stops the ones after it from being called.
    return newInstance(authenticationTokenTranslatorProvider.get(), userSessionFactoryProvider.get(), stringCryptographerProvider.get());
  }
}
