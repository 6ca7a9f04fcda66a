/*
 * Turns SharedUiDelegateModule.provideRefundConfirmationDelegate into a Dagger Factory for
 * RefundConfirmationDelegate. get() passes the held module to the static method, which calls it
 * and null-checks what comes back.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.presentation.transaction.RefundConfirmationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedUiDelegateModule_ProvideRefundConfirmationDelegateFactory implements Factory<RefundConfirmationDelegate> {
  public final SharedUiDelegateModule module;

  public SharedUiDelegateModule_ProvideRefundConfirmationDelegateFactory(
      SharedUiDelegateModule module) {
    this.module = module;
  }

  @Override
  public RefundConfirmationDelegate get() {
    // Each call reaches the module afresh, and this class caches nothing between calls.
    return provideRefundConfirmationDelegate(module);
  }

  public static SharedUiDelegateModule_ProvideRefundConfirmationDelegateFactory create(
      SharedUiDelegateModule module) {
    return new SharedUiDelegateModule_ProvideRefundConfirmationDelegateFactory(module);
  }

  public static RefundConfirmationDelegate provideRefundConfirmationDelegate(
      SharedUiDelegateModule instance) {
    // checkNotNullFromProvides converts a null delegate from the module into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRefundConfirmationDelegate());
  }
}
