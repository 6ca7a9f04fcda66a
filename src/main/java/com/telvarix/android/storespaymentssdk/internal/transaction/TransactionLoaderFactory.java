package com.telvarix.android.storespaymentssdk.internal.transaction;

import com.telvarix.android.core.domain.usecase.emoney.GetEmoneyPaymentUseCase;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new TransactionLoader from the given providers on every get(); the component wraps it in DoubleCheck.
 */
public final class TransactionLoaderFactory implements Factory<TransactionLoader> {
  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  private final Provider<TransactionHolderFactory> transactionHolderFactoryProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider;

  public TransactionLoaderFactory(Provider<FindTransactionUseCase> findTransactionUseCaseProvider, Provider<TransactionHolderFactory> transactionHolderFactoryProvider, Provider<CoroutineScope> scopeProvider, Provider<GetEmoneyPaymentUseCase> getEmoneyPaymentUseCaseProvider) {
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.transactionHolderFactoryProvider = transactionHolderFactoryProvider;
    this.scopeProvider = scopeProvider;
    this.getEmoneyPaymentUseCaseProvider = getEmoneyPaymentUseCaseProvider;
  }

  @Override
  public TransactionLoader get() {
    return new TransactionLoader(findTransactionUseCaseProvider.get(), transactionHolderFactoryProvider.get(), scopeProvider.get(), getEmoneyPaymentUseCaseProvider.get());
  }
}
