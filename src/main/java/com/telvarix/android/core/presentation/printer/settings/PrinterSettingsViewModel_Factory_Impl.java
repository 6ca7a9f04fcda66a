/*
 * Implements PrinterSettingsViewModel.Factory by forwarding each argument-free create call to
 * PrinterSettingsViewModel_Factory.get. The static methods wrap one new adapter in an
 * InstanceFactory, so a provider built once returns that same adapter on every get.
 */
package com.telvarix.android.core.presentation.printer.settings;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class PrinterSettingsViewModel_Factory_Impl implements PrinterSettingsViewModel.Factory {
  private final PrinterSettingsViewModel_Factory delegateFactory;

  public PrinterSettingsViewModel_Factory_Impl(PrinterSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PrinterSettingsViewModel create() {
    return delegateFactory.get();
  }

  public static javax.inject.Provider<PrinterSettingsViewModel.Factory> create(
      PrinterSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrinterSettingsViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Identical to create above apart from returning the dagger.internal provider type.
   */
  public static Provider<PrinterSettingsViewModel.Factory> createFactoryProvider(
      PrinterSettingsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrinterSettingsViewModel_Factory_Impl(delegateFactory));
  }
}
