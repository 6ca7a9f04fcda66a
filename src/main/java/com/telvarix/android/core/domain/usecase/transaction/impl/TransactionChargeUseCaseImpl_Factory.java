/*
 * Supplies TransactionChargeUseCaseImpl instances to Dagger by combining an Android Context with a
 * TransactionProcessRepository and a UseCaseHandler. The factory holds only the three providers it
 * receives at creation. get pulls one value from each provider and passes them by position to the
 * use case constructor. newInstance performs the same construction with values the caller passes
 * in directly.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import android.content.Context;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionChargeUseCaseImpl_Factory implements Factory<TransactionChargeUseCaseImpl> {
  /**
   * Resolved only when get runs, not when the factory is created, so the Context is looked up once
   * per constructed use case.
   */
  private final Provider<Context> contextProvider;

  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private TransactionChargeUseCaseImpl_Factory(
      Provider<Context> contextProvider,
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.contextProvider = contextProvider;
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionChargeUseCaseImpl get() {
    // The argument order here must match both newInstance and the use case constructor: Context,
    // then repository, then handler. Every call builds a new object.
    return new TransactionChargeUseCaseImpl(
        contextProvider.get(),
        transactionProcessRepositoryProvider.get(),
        useCaseHandlerProvider.get());
  }

  public static TransactionChargeUseCaseImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionChargeUseCaseImpl_Factory(
        contextProvider, transactionProcessRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Bypasses all three providers, so nothing is resolved through Dagger on this path.
   */
  public static TransactionChargeUseCaseImpl newInstance(
      Context context,
      TransactionProcessRepository transactionProcessRepository,
      UseCaseHandler useCaseHandler) {
    return new TransactionChargeUseCaseImpl(context, transactionProcessRepository, useCaseHandler);
  }
}
