/*
 * Implements PrinterDetailsViewModel.Factory by forwarding each create call, with its printer
 * address, to PrinterDetailsViewModel_Factory.get. The static methods wrap one adapter in an
 * InstanceFactory, so the resulting provider hands out that single adapter on every get.
 */
package com.telvarix.android.core.presentation.printer.details;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class PrinterDetailsViewModel_Factory_Impl implements PrinterDetailsViewModel.Factory {
  private final PrinterDetailsViewModel_Factory delegateFactory;

  public PrinterDetailsViewModel_Factory_Impl(PrinterDetailsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PrinterDetailsViewModel create(String printerAddress) {
    return delegateFactory.get(printerAddress);
  }

  public static javax.inject.Provider<PrinterDetailsViewModel.Factory> create(
      PrinterDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrinterDetailsViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same result as create above, typed as the dagger.internal provider instead of the javax.inject
   * one.
   */
  public static Provider<PrinterDetailsViewModel.Factory> createFactoryProvider(
      PrinterDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrinterDetailsViewModel_Factory_Impl(delegateFactory));
  }
}
