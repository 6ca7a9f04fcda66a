/*
 * Wraps one TelvarixNotificationManager provider so that the subscriber is built only when get is
 * called, not when the factory is created through create.
 */
package com.telvarix.android.core.event;

import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Creates ApplicationEventSubscriber with its single TelvarixNotificationManager dependency.
 */
public final class ApplicationEventSubscriber_Factory implements Factory<ApplicationEventSubscriber> {
  /**
   * Final and set once, so every subscriber from this factory draws its manager from the same
   * provider.
   */
  private final Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider;

  private ApplicationEventSubscriber_Factory(
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider) {
    this.telvarixNotificationManagerProvider = telvarixNotificationManagerProvider;
  }

  @Override
  public ApplicationEventSubscriber get() {
    // Each call constructs a new ApplicationEventSubscriber through newInstance; a null provider
    // would fail here with a NullPointerException, not in create.
    return newInstance(telvarixNotificationManagerProvider.get());
  }

  public static ApplicationEventSubscriber_Factory create(
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider) {
    return new ApplicationEventSubscriber_Factory(telvarixNotificationManagerProvider);
  }

  public static ApplicationEventSubscriber newInstance(
      TelvarixNotificationManager telvarixNotificationManager) {
    return new ApplicationEventSubscriber(telvarixNotificationManager);
  }
}
