/*
 * Builds UserRepositoryImpl objects for Dagger from five providers: an API client, two String
 * values, an authentication type and a user DAO. The factory keeps only the providers. Each get()
 * asks every provider for a value and hands the values to the constructor in a fixed order.
 * newInstance takes values already in hand and skips the providers.
 */
package com.telvarix.android.core.infrastructure.repository.user;

import com.telvarix.android.core.database.user.dao.UserDao;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.infrastructure.api.client.UserDeviceApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<UserDeviceApi> userApiClientProvider;

  private final Provider<String> localUserIdentifierProvider;

  private final Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider;

  private final Provider<String> shopIdentifierProvider;

  private final Provider<UserDao> userDaoProvider;

  /**
   * Private, so create is the way in. The providers are only stored, so building the factory
   * creates none of the repository's dependencies.
   */
  private UserRepositoryImpl_Factory(Provider<UserDeviceApi> userApiClientProvider,
      Provider<String> localUserIdentifierProvider,
      Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider,
      Provider<String> shopIdentifierProvider, Provider<UserDao> userDaoProvider) {
    this.userApiClientProvider = userApiClientProvider;
    this.localUserIdentifierProvider = localUserIdentifierProvider;
    this.authenticationTypeProvider = authenticationTypeProvider;
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.userDaoProvider = userDaoProvider;
  }

  /**
   * Returns a new repository on every call, with no caching here. Each provider is queried once
   * per call, in argument order. Whether repositories share a DAO or client depends only on what
   * the providers return.
   */
  @Override
  public UserRepositoryImpl get() {
    return new UserRepositoryImpl(
        userApiClientProvider.get(),
        localUserIdentifierProvider.get(),
        authenticationTypeProvider.get(),
        shopIdentifierProvider.get(),
        userDaoProvider.get());
  }

  /**
   * The two String providers share one type, so passing them in swapped order still compiles. Only
   * their position decides which becomes the local user identifier and which the shop identifier.
   */
  public static UserRepositoryImpl_Factory create(
      Provider<UserDeviceApi> userApiClientProvider,
      Provider<String> localUserIdentifierProvider,
      Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider,
      Provider<String> shopIdentifierProvider,
      Provider<UserDao> userDaoProvider) {
    return new UserRepositoryImpl_Factory(
        userApiClientProvider,
        localUserIdentifierProvider,
        authenticationTypeProvider,
        shopIdentifierProvider,
        userDaoProvider);
  }

  public static UserRepositoryImpl newInstance(
      UserDeviceApi userApiClient,
      String localUserIdentifier,
      AuthenticationToken.AuthenticationType authenticationType,
      String shopIdentifier,
      UserDao userDao) {
    return new UserRepositoryImpl(
        userApiClient,
        localUserIdentifier,
        authenticationType,
        shopIdentifier,
        userDao);
  }
}
