/*
 * Builds UnsafeStrings objects from a Context provider for Dagger.
 */
package com.telvarix.android.core.presentation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnsafeStrings_Factory implements Factory<UnsafeStrings> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only through create().
   */
  private UnsafeStrings_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnsafeStrings get() {
    // The Context is fetched anew on each call and wrapped in a new UnsafeStrings, so two calls
    // give two objects.
    return newInstance(contextProvider.get());
  }

  public static UnsafeStrings_Factory create(Provider<Context> contextProvider) {
    return new UnsafeStrings_Factory(contextProvider);
  }

  public static UnsafeStrings newInstance(Context context) {
    return new UnsafeStrings(context);
  }
}
