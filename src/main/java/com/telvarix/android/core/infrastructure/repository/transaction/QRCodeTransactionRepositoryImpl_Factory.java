/*
 * Supplies QRCodeTransactionRepositoryImpl instances for dependency injection from one provider of
 * the QR code transaction client; create wraps that provider, and get resolves it and hands the
 * client to newInstance.
 */
package com.telvarix.android.core.infrastructure.repository.transaction;

import com.telvarix.android.core.infrastructure.api.client.QrCodeTransactionClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QRCodeTransactionRepositoryImpl_Factory implements Factory<QRCodeTransactionRepositoryImpl> {
  private final Provider<QrCodeTransactionClient> qrCodeApiClientProvider;

  private QRCodeTransactionRepositoryImpl_Factory(
      Provider<QrCodeTransactionClient> qrCodeApiClientProvider) {
    this.qrCodeApiClientProvider = qrCodeApiClientProvider;
  }

  @Override public QRCodeTransactionRepositoryImpl get() {
    // A fresh repository is built on each call; whether the client is shared between them depends
    // on the provider.
    return newInstance(qrCodeApiClientProvider.get());
  }

  public static QRCodeTransactionRepositoryImpl_Factory create(
      Provider<QrCodeTransactionClient> qrCodeApiClientProvider) {
    return new QRCodeTransactionRepositoryImpl_Factory(qrCodeApiClientProvider);
  }

  public static QRCodeTransactionRepositoryImpl newInstance(
      QrCodeTransactionClient qrCodeApiClient) {
    return new QRCodeTransactionRepositoryImpl(qrCodeApiClient);
  }
}
