/*
 * Creates TelvarixNotificationManager objects from a Context and the platform NotificationManager.
 * Both providers are queried on every get, and the values go to newInstance in constructor order,
 * context first; each call therefore returns a new wrapper, while any sharing of the context or
 * system manager depends on their providers.
 */
package com.telvarix.android.core.presentation.common;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TelvarixNotificationManager_Factory implements Factory<TelvarixNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManager> managerProvider;

  private TelvarixNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<NotificationManager> managerProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public TelvarixNotificationManager get() {
    return newInstance(contextProvider.get(), managerProvider.get());
  }

  public static TelvarixNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<NotificationManager> managerProvider) {
    return new TelvarixNotificationManager_Factory(contextProvider, managerProvider);
  }

  public static TelvarixNotificationManager newInstance(Context context,
      NotificationManager notificationManager) {
    return new TelvarixNotificationManager(context, notificationManager);
  }
}
