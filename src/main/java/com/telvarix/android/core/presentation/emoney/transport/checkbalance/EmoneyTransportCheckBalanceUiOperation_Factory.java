/*
 * Builds EmoneyTransportCheckBalanceUiOperation objects from four values known only at the call
 * site (brand, listener, use case and a coroutine scope) and three dependencies taken from
 * providers. Each get fetches PaymentSound, EmvCommandProxyFactory and UnsafeStrings and passes
 * all seven values to newInstance. EmoneyTransportCheckBalanceUiOperation_Factory_Impl reorders
 * the caller's arguments and forwards them to get.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance;

import com.telvarix.android.core.domain.model.transaction.EmoneyBrand;
import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.presentation.UnsafeStrings;
import com.telvarix.android.core.presentation.sound.PaymentSound;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EmoneyTransportCheckBalanceUiOperation_Factory {
  private final Provider<PaymentSound> paymentSoundProvider;

  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  private final Provider<UnsafeStrings> unsafeStringsProvider;

  /**
   * Stores the three providers without querying them. Instances come only from create.
   */
  private EmoneyTransportCheckBalanceUiOperation_Factory(
      Provider<PaymentSound> paymentSoundProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<UnsafeStrings> unsafeStringsProvider) {
    this.paymentSoundProvider = paymentSoundProvider;
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.unsafeStringsProvider = unsafeStringsProvider;
  }

  public static EmoneyTransportCheckBalanceUiOperation_Factory create(
      Provider<PaymentSound> paymentSoundProvider,
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<UnsafeStrings> unsafeStringsProvider) {
    return new EmoneyTransportCheckBalanceUiOperation_Factory(paymentSoundProvider, emvCommandProxyFactoryProvider, unsafeStringsProvider);
  }

  /**
   * Parameter order puts the runtime values first and the provider values last, and it must match
   * the UiOperation constructor. The lifecycleScope passed here is handed to the operation, so the
   * operation runs in whatever scope the caller supplies.
   */
  public static EmoneyTransportCheckBalanceUiOperation newInstance(EmoneyBrand brand,
      EmoneyTransportCheckBalanceUiOperation.Listener listener,
      EmoneyTransportCheckBalanceUiOperation.UseCase useCase, CoroutineScope lifecycleScope,
      PaymentSound paymentSound, EmvCommandProxyFactory emvCommandProxyFactory,
      UnsafeStrings unsafeStrings) {
    return new EmoneyTransportCheckBalanceUiOperation(brand, listener, useCase, lifecycleScope, paymentSound, emvCommandProxyFactory, unsafeStrings);
  }

  public EmoneyTransportCheckBalanceUiOperation get(EmoneyBrand brand,
      EmoneyTransportCheckBalanceUiOperation.Listener listener,
      EmoneyTransportCheckBalanceUiOperation.UseCase useCase, CoroutineScope lifecycleScope) {
    // Each operation gets dependencies fetched at its own creation time, queried in field order.
    return newInstance(brand, listener, useCase, lifecycleScope, paymentSoundProvider.get(), emvCommandProxyFactoryProvider.get(), unsafeStringsProvider.get());
  }
}
