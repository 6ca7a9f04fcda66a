/*
 * Implements QRCodePaymentViewModel.Factory by forwarding create and its request code to
 * QRCodePaymentViewModel_Factory.get. Its two static methods each wrap one new adapter in an
 * InstanceFactory, so a provider built once always returns that adapter.
 */
package com.telvarix.android.core.presentation.qrcode;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class QRCodePaymentViewModel_Factory_Impl implements QRCodePaymentViewModel.Factory {
  private final QRCodePaymentViewModel_Factory delegateFactory;

  public QRCodePaymentViewModel_Factory_Impl(QRCodePaymentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public QRCodePaymentViewModel create(int requestCode) {
    return delegateFactory.get(requestCode);
  }

  public static javax.inject.Provider<QRCodePaymentViewModel.Factory> create(
      QRCodePaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new QRCodePaymentViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Differs from create only in returning the dagger.internal provider type.
   */
  public static Provider<QRCodePaymentViewModel.Factory> createFactoryProvider(
      QRCodePaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new QRCodePaymentViewModel_Factory_Impl(delegateFactory));
  }
}
