package com.telvarix.android.core.transaction.signature;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a SignatureOperation from its providers. It keeps no instance, so every get() returns a new
 * one.
 */
public final class SignatureOperation_Factory implements Factory<SignatureOperation> {
  private final Provider<Context> contextProvider;

  private SignatureOperation_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SignatureOperation get() {
    return newInstance(contextProvider.get());
  }

  public static SignatureOperation_Factory create(Provider<Context> contextProvider) {
    return new SignatureOperation_Factory(contextProvider);
  }

  public static SignatureOperation newInstance(Context context) {
    return new SignatureOperation(context);
  }
}
