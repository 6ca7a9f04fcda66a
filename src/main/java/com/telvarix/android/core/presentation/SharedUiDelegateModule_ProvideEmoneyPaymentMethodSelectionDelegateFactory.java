/*
 * Hands EmoneyPaymentMethodSelectionDelegate objects to Dagger. get() forwards the module it was
 * built with to the static provide method, and that method asks the module for the delegate and
 * checks the result for null.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.presentation.emoney.EmoneyPaymentMethodSelectionDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedUiDelegateModule_ProvideEmoneyPaymentMethodSelectionDelegateFactory implements Factory<EmoneyPaymentMethodSelectionDelegate> {
  /**
   * Set once in the constructor, and read on every get() call.
   */
  public final SharedUiDelegateModule module;

  public SharedUiDelegateModule_ProvideEmoneyPaymentMethodSelectionDelegateFactory(
      SharedUiDelegateModule module) {
    this.module = module;
  }

  @Override
  public EmoneyPaymentMethodSelectionDelegate get() {
    return provideEmoneyPaymentMethodSelectionDelegate(module);
  }

  public static SharedUiDelegateModule_ProvideEmoneyPaymentMethodSelectionDelegateFactory create(
      SharedUiDelegateModule module) {
    return new SharedUiDelegateModule_ProvideEmoneyPaymentMethodSelectionDelegateFactory(module);
  }

  public static EmoneyPaymentMethodSelectionDelegate provideEmoneyPaymentMethodSelectionDelegate(
      SharedUiDelegateModule instance) {
    // A null from the module's provide method becomes a NullPointerException here, so get() never
    // returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyPaymentMethodSelectionDelegate());
  }
}
