/*
 * Assembles TransactionRefundUseCaseImpl for Dagger from four providers: a
 * TransactionProcessRepository, a QRCodeTransactionRepository, a UserEventService and a
 * UseCaseHandler. The four providers are stored when create runs and left untouched until get is
 * called. At that point each provider is asked once, in the order they are declared, and the
 * results feed a new use case. newInstance offers the same construction without providers. This is
 * the only factory in this set with four dependencies, and it is the only one that includes the
 * QR-code repository and the event service.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionRefundUseCaseImpl_Factory implements Factory<TransactionRefundUseCaseImpl> {
  /**
   * Each of the four provider fields is final and is assigned exactly once, in the private
   * constructor.
   */
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private TransactionRefundUseCaseImpl_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.qrCodeTransactionRepositoryProvider = qrCodeTransactionRepositoryProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public TransactionRefundUseCaseImpl get() {
    // Each get call resolves all four providers, in the order process repository, QR repository,
    // event service, handler, and returns a new object. That order must stay aligned with the use
    // case constructor.
    return new TransactionRefundUseCaseImpl(
        transactionProcessRepositoryProvider.get(),
        qrCodeTransactionRepositoryProvider.get(),
        userEventServiceProvider.get(),
        useCaseHandlerProvider.get());
  }

  /**
   * Only stores the providers. No dependency is created until get is called, so building the
   * factory has no side effects on the repositories or the event service.
   */
  public static TransactionRefundUseCaseImpl_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new TransactionRefundUseCaseImpl_Factory(
        transactionProcessRepositoryProvider,
        qrCodeTransactionRepositoryProvider,
        userEventServiceProvider,
        useCaseHandlerProvider);
  }

  /**
   * Direct construction for callers that already hold all four dependencies. No provider or
   * factory instance is involved.
   */
  public static TransactionRefundUseCaseImpl newInstance(
      TransactionProcessRepository transactionProcessRepository,
      QRCodeTransactionRepository qrCodeTransactionRepository,
      UserEventService userEventService,
      UseCaseHandler useCaseHandler) {
    return new TransactionRefundUseCaseImpl(
        transactionProcessRepository,
        qrCodeTransactionRepository,
        userEventService,
        useCaseHandler);
  }
}
