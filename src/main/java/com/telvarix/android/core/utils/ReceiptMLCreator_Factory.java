/*
 * Creates ReceiptMLCreator from a Context provider; each get() reads the provider anew and builds
 * a new instance.
 */
package com.telvarix.android.core.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReceiptMLCreator_Factory implements Factory<ReceiptMLCreator> {
  private final Provider<Context> contextProvider;

  private ReceiptMLCreator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReceiptMLCreator get() {
    return newInstance(contextProvider.get());
  }

  public static ReceiptMLCreator_Factory create(Provider<Context> contextProvider) {
    return new ReceiptMLCreator_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context skip the provider.
   */
  public static ReceiptMLCreator newInstance(Context context) {
    return new ReceiptMLCreator(context);
  }
}
