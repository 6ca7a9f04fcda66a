/*
 * Makes a new PaymentSound from the Context its provider yields on each get call; create wraps the
 * provider and newInstance runs the constructor directly.
 */
package com.telvarix.android.core.presentation.sound;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentSound_Factory implements Factory<PaymentSound> {
  private final Provider<Context> contextProvider;

  private PaymentSound_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentSound get() {
    return newInstance(contextProvider.get());
  }

  public static PaymentSound_Factory create(Provider<Context> contextProvider) {
    return new PaymentSound_Factory(contextProvider);
  }

  /**
   * Callable without a factory when a Context is already at hand.
   */
  public static PaymentSound newInstance(Context context) {
    return new PaymentSound(context);
  }
}
