/*
 * Assembles a BalanceStatementRepositoryImpl from three dependencies: a String shop identifier,
 * the BalanceStatementDao and the BalanceStatementClient. create stores the three providers. Each
 * get call resolves them and passes the values to newInstance, which builds a new repository. The
 * identifier arrives as a plain String, so the binding that supplies it is chosen outside this
 * class.
 */
package com.telvarix.android.core.infrastructure.repository.balance;

import com.telvarix.android.core.database.user.dao.BalanceStatementDao;
import com.telvarix.android.core.infrastructure.api.client.BalanceStatementClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BalanceStatementRepositoryImpl_Factory implements Factory<BalanceStatementRepositoryImpl> {
  /**
   * Provider of the plain String shop identifier, which is passed to the repository as its first
   * argument.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<BalanceStatementDao> balanceStatementDaoProvider;

  private final Provider<BalanceStatementClient> balanceStatementApiClientProvider;

  private BalanceStatementRepositoryImpl_Factory(
      Provider<String> shopIdentifierProvider, Provider<BalanceStatementDao> balanceStatementDaoProvider,
      Provider<BalanceStatementClient> balanceStatementApiClientProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.balanceStatementDaoProvider = balanceStatementDaoProvider;
    this.balanceStatementApiClientProvider = balanceStatementApiClientProvider;
  }

  @Override
  public BalanceStatementRepositoryImpl get() {
    // Each provider is resolved here on every call, in the constructor's parameter order:
    // identifier, DAO, then client.
    return newInstance(
        shopIdentifierProvider.get(), balanceStatementDaoProvider.get(), balanceStatementApiClientProvider.get());
  }

  public static BalanceStatementRepositoryImpl_Factory create(
      Provider<String> shopIdentifierProvider, Provider<BalanceStatementDao> balanceStatementDaoProvider,
      Provider<BalanceStatementClient> balanceStatementApiClientProvider) {
    return new BalanceStatementRepositoryImpl_Factory(shopIdentifierProvider, balanceStatementDaoProvider, balanceStatementApiClientProvider);
  }

  public static BalanceStatementRepositoryImpl newInstance(
      String shopIdentifier, BalanceStatementDao balanceStatementDao,
      BalanceStatementClient balanceStatementApiClient) {
    return new BalanceStatementRepositoryImpl(shopIdentifier, balanceStatementDao, balanceStatementApiClient);
  }
}
