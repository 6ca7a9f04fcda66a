/*
 * Creates DepositRepositoryImpl from a DepositClient and a DepositDao. create stores the two
 * providers, and every get call resolves them, client first and then DAO, to match the
 * constructor's parameter order. newInstance then builds a new repository.
 */
package com.telvarix.android.core.infrastructure.repository.deposit;

import com.telvarix.android.core.database.user.dao.DepositDao;
import com.telvarix.android.core.infrastructure.api.client.DepositClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DepositRepositoryImpl_Factory implements Factory<DepositRepositoryImpl> {
  private final Provider<DepositClient> depositApiClientProvider;

  private final Provider<DepositDao> depositDaoProvider;

  private DepositRepositoryImpl_Factory(Provider<DepositClient> depositApiClientProvider,
      Provider<DepositDao> depositDaoProvider) {
    this.depositApiClientProvider = depositApiClientProvider;
    this.depositDaoProvider = depositDaoProvider;
  }

  @Override
  public DepositRepositoryImpl get() {
    // Each call yields a separate repository. Whether the client or DAO is shared between
    // repositories depends on what their providers return.
    return newInstance(depositApiClientProvider.get(), depositDaoProvider.get());
  }

  public static DepositRepositoryImpl_Factory create(Provider<DepositClient> depositApiClientProvider,
      Provider<DepositDao> depositDaoProvider) {
    return new DepositRepositoryImpl_Factory(depositApiClientProvider, depositDaoProvider);
  }

  public static DepositRepositoryImpl newInstance(DepositClient depositApiClient,
      DepositDao depositDao) {
    return new DepositRepositoryImpl(depositApiClient, depositDao);
  }
}
