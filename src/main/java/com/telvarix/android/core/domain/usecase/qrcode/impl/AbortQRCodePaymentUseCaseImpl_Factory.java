/*
 * Builds AbortQRCodePaymentUseCaseImpl objects for Dagger from a QRCodeTransactionRepository and a
 * UseCaseHandler. create captures the two providers, and each get call reads them and forwards the
 * values through newInstance to the constructor, so no use case instance is shared between calls.
 */
package com.telvarix.android.core.domain.usecase.qrcode.impl;

import com.telvarix.android.core.domain.model.transaction.QRCodeTransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AbortQRCodePaymentUseCaseImpl_Factory
    implements Factory<AbortQRCodePaymentUseCaseImpl> {
  /**
   * Kept as a provider, not a value, so the repository is looked up anew on each get.
   */
  private final Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  private AbortQRCodePaymentUseCaseImpl_Factory(
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.qrCodeTransactionRepositoryProvider = qrCodeTransactionRepositoryProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  public static AbortQRCodePaymentUseCaseImpl_Factory create(
      Provider<QRCodeTransactionRepository> qrCodeTransactionRepositoryProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new AbortQRCodePaymentUseCaseImpl_Factory(qrCodeTransactionRepositoryProvider, useCaseHandlerProvider);
  }

  public static AbortQRCodePaymentUseCaseImpl newInstance(
      QRCodeTransactionRepository qrCodeTransactionRepository, UseCaseHandler useCaseHandler) {
    // Order must match the use case constructor: repository first, then handler.
    return new AbortQRCodePaymentUseCaseImpl(qrCodeTransactionRepository, useCaseHandler);
  }

  @Override
  public AbortQRCodePaymentUseCaseImpl get() {
    return newInstance(qrCodeTransactionRepositoryProvider.get(), useCaseHandlerProvider.get());
  }
}
