/*
 * Builds CheckQRCodePaymentUseCaseImpl objects for Dagger from a QRCodeTransactionRepository and a
 * UseCaseHandler. The static create method is the only way to obtain the factory, since the
 * constructor is private; get then pulls one value from each provider and passes both to
 * newInstance.
 */
package com.telvarix.android.core.domain.usecase.qrcode.impl;

import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckQRCodePaymentUseCaseImpl_Factory
    implements Factory<CheckQRCodePaymentUseCaseImpl> {
  private final Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private CheckQRCodePaymentUseCaseImpl_Factory(
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.qrCodeTransactionRepositoryProvider = qrCodeTransactionRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static CheckQRCodePaymentUseCaseImpl_Factory create(
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new CheckQRCodePaymentUseCaseImpl_Factory(qrCodeTransactionRepositoryProvider, useCaseHandlerProvider);
  }

  /**
   * Direct constructor call with no provider lookup, usable where the two dependencies are already
   * in hand.
   */
  public static CheckQRCodePaymentUseCaseImpl newInstance(
      QRCodeTransactionRepository qrCodeTransactionRepository, UseCaseHandler useCaseHandler) {
    return new CheckQRCodePaymentUseCaseImpl(qrCodeTransactionRepository, useCaseHandler);
  }

  @Override
  public CheckQRCodePaymentUseCaseImpl get() {
    // A fresh use case on every call; whether the repository or handler is shared depends on how
    // their providers are bound.
    return newInstance(qrCodeTransactionRepositoryProvider.get(), useCaseHandlerProvider.get());
  }
}
