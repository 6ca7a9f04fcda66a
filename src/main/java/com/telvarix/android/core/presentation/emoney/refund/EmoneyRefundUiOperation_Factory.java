/*
 * Builds EmoneyRefundUiOperation objects from a listener, the payments and a CoroutineScope given
 * on each call. It adds a PaymentSound, UnsafeStrings and an EmvCommandProxyFactory taken from
 * providers. get resolves the three providers on every call and passes them, after the call-time
 * arguments, to newInstance, which calls the operation constructor.
 * EmoneyRefundUiOperation_Factory_Impl exposes this through EmoneyRefundUiOperation.Factory, the
 * type that EmoneyRefundService_Factory hands to the refund service.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyRefundUiOperation_Factory {
  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private EmoneyRefundUiOperation_Factory(Provider<PaymentSound> paymentSoundProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    this.paymentSoundProvider = paymentSoundProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
  }

  public static EmoneyRefundUiOperation_Factory create(Provider<PaymentSound> paymentSoundProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    return new EmoneyRefundUiOperation_Factory(paymentSoundProvider, unsafeStringsProvider, emvCommandProxyFactoryProvider);
  }

  /**
   * The argument order must follow the EmoneyRefundUiOperation constructor. Here the listener
   * comes first, unlike EmoneyRefundService, where the payments lead and the listener is third.
   */
  public static EmoneyRefundUiOperation newInstance(EmoneyRefundUiOperation.Listener listener,
      EmoneyPayments payments, CoroutineScope coroutineScope, PaymentSound paymentSound,
      UnsafeStrings unsafeStrings, EmvCommandProxyFactory emvCommandProxyFactory) {
    return new EmoneyRefundUiOperation(listener, payments, coroutineScope, paymentSound, unsafeStrings, emvCommandProxyFactory);
  }

  public EmoneyRefundUiOperation get(EmoneyRefundUiOperation.Listener listener,
      EmoneyPayments payments, CoroutineScope coroutineScope) {
    // The providers are asked in order sound, strings, then command proxy factory, each time an
    // operation is built.
    return newInstance(listener, payments, coroutineScope, paymentSoundProvider.get(), unsafeStringsProvider.get(), emvCommandProxyFactoryProvider.get());
  }
}
