/*
 * Builds EmoneyPaymentUiOperation objects from five values given at call time and three
 * dependencies held as providers. get takes the listener, brand, amount, useSecondGenerateAC flag
 * and coroutine scope from the caller. It then fetches a PaymentSound, an UnsafeStrings and an
 * EmvCommandProxyFactory, and passes all eight values to newInstance in the constructor's
 * parameter order. Because the constructor is private, create is the only way to obtain this
 * factory. EmoneyPaymentUiOperation_Factory_Impl exposes get through the operation's Factory
 * interface.
 */
package com.telvarix.android.core.presentation.emoney.payment;

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentUiOperation_Factory {
  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private EmoneyPaymentUiOperation_Factory(Provider<PaymentSound> paymentSoundProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    this.paymentSoundProvider = paymentSoundProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
  }

  public EmoneyPaymentUiOperation get(EmoneyPaymentUiOperation.EmoneyPaymentListener emoneyPaymentListener,
      EmoneyBrand brand, int paymentAmount, boolean useSecondGenerateAC,
      CoroutineScope lifecycleScope) {
    // The int amount and the boolean flag are forwarded unchanged, with no check of range or sign
    // at this layer. Each call asks all three providers for fresh values.
    return newInstance(emoneyPaymentListener, brand, paymentAmount, useSecondGenerateAC, lifecycleScope, paymentSoundProvider.get(), unsafeStringsProvider.get(), emvCommandProxyFactoryProvider.get());
  }

  public static EmoneyPaymentUiOperation_Factory create(
      Provider<PaymentSound> paymentSoundProvider,
      Provider<UnsafeStrings> unsafeStringsProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider) {
    return new EmoneyPaymentUiOperation_Factory(paymentSoundProvider, unsafeStringsProvider, emvCommandProxyFactoryProvider);
  }

  public static EmoneyPaymentUiOperation newInstance(EmoneyPaymentUiOperation.EmoneyPaymentListener emoneyPaymentListener,
      EmoneyBrand brand, int paymentAmount, boolean useSecondGenerateAC,
      CoroutineScope lifecycleScope, PaymentSound paymentSound, UnsafeStrings unsafeStrings,
      EmvCommandProxyFactory emvCommandProxyFactory) {
    // The caller's five values come first, followed by the three provided dependencies; this order
    // must match the EmoneyPaymentUiOperation constructor.
    return new EmoneyPaymentUiOperation(emoneyPaymentListener, brand, paymentAmount, useSecondGenerateAC, lifecycleScope, paymentSound, unsafeStrings, emvCommandProxyFactory);
  }
}
