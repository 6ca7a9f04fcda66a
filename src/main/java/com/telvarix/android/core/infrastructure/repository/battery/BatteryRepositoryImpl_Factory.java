/*
 * Builds BatteryRepositoryImpl from an Android Context. The Context provider is resolved only when
 * get is called and is passed through newInstance, so each get returns a new repository.
 */
package com.telvarix.android.core.infrastructure.repository.battery;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BatteryRepositoryImpl_Factory implements Factory<BatteryRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private BatteryRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static BatteryRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new BatteryRepositoryImpl_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context.
   */
  public static BatteryRepositoryImpl newInstance(Context context) {
    return new BatteryRepositoryImpl(context);
  }
}
