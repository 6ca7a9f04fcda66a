/*
 * Builds the check-balance result view model using Dagger assisted injection. The caller supplies
 * the SavedStateHandle on each call, while the EMV command proxy factory and the busy-state source
 * come from providers captured once in create. get resolves both providers and forwards everything
 * to newInstance, which is the one place the view-model constructor is called.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkbalance.result;

import androidx.lifecycle.SavedStateHandle;

import com.telvarix.android.core.emv.command.EmvCommandProxyFactory;
import com.telvarix.android.core.infrastructure.thincapayment.BusyStateSource;

import dagger.internal.Provider;

public final class EmoneyTransportCheckBalanceResultViewModel_Factory {
  private final Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider;

  /**
   * Holds a BusyStateSource despite its field name, and the same name is carried through as the
   * view-model constructor argument.
   */
  private final Provider<BusyStateSource> thincaPaymentStatusObserverProvider;

  private EmoneyTransportCheckBalanceResultViewModel_Factory(
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<BusyStateSource> thincaPaymentStatusObserverProvider) {
    this.emvCommandProxyFactoryProvider = emvCommandProxyFactoryProvider;
    this.thincaPaymentStatusObserverProvider = thincaPaymentStatusObserverProvider;
  }

  public static EmoneyTransportCheckBalanceResultViewModel_Factory create(
      Provider<EmvCommandProxyFactory> emvCommandProxyFactoryProvider,
      Provider<BusyStateSource> thincaPaymentStatusObserverProvider) {
    return new EmoneyTransportCheckBalanceResultViewModel_Factory(emvCommandProxyFactoryProvider, thincaPaymentStatusObserverProvider);
  }

  /**
   * Needs no factory instance, so a view model can be built from dependencies that are already
   * resolved. The handle comes first, then the two dependencies in field order.
   */
  public static EmoneyTransportCheckBalanceResultViewModel newInstance(SavedStateHandle handle,
      EmvCommandProxyFactory emvCommandProxyFactory, BusyStateSource thincaPaymentStatusObserver) {
    return new EmoneyTransportCheckBalanceResultViewModel(handle, emvCommandProxyFactory, thincaPaymentStatusObserver);
  }

  public EmoneyTransportCheckBalanceResultViewModel get(SavedStateHandle handle) {
    return newInstance(handle, emvCommandProxyFactoryProvider.get(), thincaPaymentStatusObserverProvider.get());
  }
}
