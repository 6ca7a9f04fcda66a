/*
 * Creates QRCodePaymentViewModel instances from an int request code given at call time plus a shop
 * use case and a QR code payment service drawn from providers. QRCodePaymentViewModel_Factory_Impl
 * exposes it as QRCodePaymentViewModel.Factory.
 */
package com.telvarix.android.core.presentation.qrcode;

import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.presentation.service.qrcode.QRCodePaymentService;

import dagger.internal.Provider;

public final class QRCodePaymentViewModel_Factory {
  private final Provider<GetShopUseCase> getShopUseCaseProvider;

  private final Provider<QRCodePaymentService> qrCodePaymentServiceProvider;

  private QRCodePaymentViewModel_Factory(Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<QRCodePaymentService> qrCodePaymentServiceProvider) {
    this.getShopUseCaseProvider = getShopUseCaseProvider;
    this.qrCodePaymentServiceProvider = qrCodePaymentServiceProvider;
  }

  /**
   * The request code is passed through without checks, so any int, including zero or a negative
   * value, reaches the view model constructor; both providers are resolved on each call.
   */
  public QRCodePaymentViewModel get(int requestCode) {
    return newInstance(requestCode, getShopUseCaseProvider.get(), qrCodePaymentServiceProvider.get());
  }

  public static QRCodePaymentViewModel_Factory create(
      Provider<GetShopUseCase> getShopUseCaseProvider,
      Provider<QRCodePaymentService> qrCodePaymentServiceProvider) {
    return new QRCodePaymentViewModel_Factory(getShopUseCaseProvider, qrCodePaymentServiceProvider);
  }

  public static QRCodePaymentViewModel newInstance(int requestCode,
      GetShopUseCase getShopUseCase, QRCodePaymentService qrCodePaymentService) {
    return new QRCodePaymentViewModel(requestCode, getShopUseCase, qrCodePaymentService);
  }
}
