/*
 * Supplies TelvarixApiService instances, which need no dependencies. create hands out one shared
 * factory, while get() and newInstance each build a fresh service.
 */
package com.telvarix.android.core.infrastructure.service.api;

import dagger.internal.Factory;

public final class TelvarixApiService_Factory implements Factory<TelvarixApiService> {
  @Override
  public TelvarixApiService get() {
    return new TelvarixApiService();
  }

  public static TelvarixApiService_Factory create() {
    // Every call returns the same factory object, which holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static TelvarixApiService newInstance() {
    return new TelvarixApiService();
  }

  /** Holds the shared factory, created on first use. */
  public static final class InstanceHolder {
    public static final TelvarixApiService_Factory INSTANCE = new TelvarixApiService_Factory();
  }
}
