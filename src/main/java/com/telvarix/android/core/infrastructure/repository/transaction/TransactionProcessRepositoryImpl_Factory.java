/*
 * Supplies TransactionProcessRepositoryImpl instances for dependency injection from a provider of
 * TransactionApi. The factory is built through create, and each get resolves the API and passes it
 * to newInstance, which calls the repository constructor.
 */
package com.telvarix.android.core.infrastructure.repository.transaction;

import com.telvarix.android.core.infrastructure.api.client.TransactionApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionProcessRepositoryImpl_Factory implements Factory<TransactionProcessRepositoryImpl> {
  private final Provider<TransactionApi> transactionProcessApiClientProvider;

  private TransactionProcessRepositoryImpl_Factory(
      Provider<TransactionApi> transactionProcessApiClientProvider) {
    this.transactionProcessApiClientProvider = transactionProcessApiClientProvider;
  }

  @Override public TransactionProcessRepositoryImpl get() {
    // The provider is asked again on every call, so each result is a separate repository instance.
    return newInstance(transactionProcessApiClientProvider.get());
  }

  public static TransactionProcessRepositoryImpl_Factory create(
      Provider<TransactionApi> transactionProcessApiClientProvider) {
    return new TransactionProcessRepositoryImpl_Factory(transactionProcessApiClientProvider);
  }

  public static TransactionProcessRepositoryImpl newInstance(
      TransactionApi transactionProcessApiClient) {
    return new TransactionProcessRepositoryImpl(transactionProcessApiClient);
  }
}
