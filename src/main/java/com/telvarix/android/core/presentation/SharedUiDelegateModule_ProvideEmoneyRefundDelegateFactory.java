/*
 * Lets Dagger obtain an EmoneyRefundDelegate by calling
 * SharedUiDelegateModule.provideEmoneyRefundDelegate. get() routes through the static method,
 * which can also be called directly with any module instance.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.presentation.emoney.refund.EmoneyRefundDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedUiDelegateModule_ProvideEmoneyRefundDelegateFactory implements Factory<EmoneyRefundDelegate> {
  public final SharedUiDelegateModule module;

  public SharedUiDelegateModule_ProvideEmoneyRefundDelegateFactory(SharedUiDelegateModule module) {
    this.module = module;
  }

  @Override
  public EmoneyRefundDelegate get() {
    return provideEmoneyRefundDelegate(module);
  }

  public static SharedUiDelegateModule_ProvideEmoneyRefundDelegateFactory create(
      SharedUiDelegateModule module) {
    return new SharedUiDelegateModule_ProvideEmoneyRefundDelegateFactory(module);
  }

  public static EmoneyRefundDelegate provideEmoneyRefundDelegate(SharedUiDelegateModule instance) {
    // Throws a NullPointerException when the module yields null, and otherwise returns the
    // module's object unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyRefundDelegate());
  }
}
