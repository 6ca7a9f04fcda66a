/*
 * Builds TransactionRepositoryImpl instances for dependency injection from three providers: the
 * transaction API client, a shop identifier string and the user DAO. create stores them, and get
 * resolves all three and passes them in that order to newInstance and on to the repository
 * constructor.
 */
package com.telvarix.android.core.infrastructure.repository.transaction;

import com.telvarix.android.core.database.user.dao.UserDao;
import com.telvarix.android.core.infrastructure.api.client.TransactionClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionRepositoryImpl_Factory implements Factory<TransactionRepositoryImpl> {
  private final Provider<TransactionClient> transactionApiClientProvider;

  /**
   * The identifier is a plain String read from this provider at each get, so every new repository
   * receives whatever value the provider returns at that moment.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<UserDao> userDaoProvider;

  private TransactionRepositoryImpl_Factory(Provider<TransactionClient> transactionApiClientProvider,
      Provider<String> shopIdentifierProvider, Provider<UserDao> userDaoProvider) {
    this.transactionApiClientProvider = transactionApiClientProvider;
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override public TransactionRepositoryImpl get() {
    // The client, identifier and DAO providers are called in that order; an exception from any of
    // them stops the rest, and no repository is built.
    return newInstance(transactionApiClientProvider.get(),
        shopIdentifierProvider.get(), userDaoProvider.get());
  }

  public static TransactionRepositoryImpl_Factory create(
      Provider<TransactionClient> transactionApiClientProvider,
      Provider<String> shopIdentifierProvider, Provider<UserDao> userDaoProvider) {
    return new TransactionRepositoryImpl_Factory(transactionApiClientProvider, shopIdentifierProvider, userDaoProvider);
  }

  public static TransactionRepositoryImpl newInstance(TransactionClient transactionApiClient,
      String shopIdentifier, UserDao userDao) {
    return new TransactionRepositoryImpl(transactionApiClient, shopIdentifier, userDao);
  }
}
