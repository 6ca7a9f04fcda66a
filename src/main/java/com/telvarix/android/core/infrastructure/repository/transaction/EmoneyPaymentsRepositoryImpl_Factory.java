/*
 * Produces EmoneyPaymentsRepositoryImpl instances for dependency injection by pairing an e-money
 * API client with the e-money payment DAO. create stores the two providers, and get resolves them
 * and delegates to newInstance, which calls the repository constructor with the client first and
 * the DAO second.
 */
package com.telvarix.android.core.infrastructure.repository.transaction;

import com.telvarix.android.core.database.user.dao.EmoneyPaymentDao;
import com.telvarix.android.core.infrastructure.api.client.EmoneyClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmoneyPaymentsRepositoryImpl_Factory implements Factory<EmoneyPaymentsRepositoryImpl> {
  private final Provider<EmoneyClient> emoneyApiClientProvider;

  private final Provider<EmoneyPaymentDao> emoneyPaymentsDaoProvider;

  private EmoneyPaymentsRepositoryImpl_Factory(
      Provider<EmoneyClient> emoneyApiClientProvider,
      Provider<EmoneyPaymentDao> emoneyPaymentsDaoProvider) {
    this.emoneyApiClientProvider = emoneyApiClientProvider;
    this.emoneyPaymentsDaoProvider = emoneyPaymentsDaoProvider;
  }

  @Override public EmoneyPaymentsRepositoryImpl get() {
    // The client provider is called before the DAO provider; if either throws, nothing is
    // constructed. Each call makes a new repository.
    return newInstance(
        emoneyApiClientProvider.get(), emoneyPaymentsDaoProvider.get());
  }

  public static EmoneyPaymentsRepositoryImpl_Factory create(
      Provider<EmoneyClient> emoneyApiClientProvider,
      Provider<EmoneyPaymentDao> emoneyPaymentsDaoProvider) {
    return new EmoneyPaymentsRepositoryImpl_Factory(emoneyApiClientProvider, emoneyPaymentsDaoProvider);
  }

  public static EmoneyPaymentsRepositoryImpl newInstance(
      EmoneyClient emoneyApiClient, EmoneyPaymentDao emoneyPaymentsDao) {
    return new EmoneyPaymentsRepositoryImpl(emoneyApiClient, emoneyPaymentsDao);
  }
}
