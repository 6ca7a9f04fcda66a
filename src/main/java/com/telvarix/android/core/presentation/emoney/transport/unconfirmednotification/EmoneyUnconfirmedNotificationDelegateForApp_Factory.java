/*
 * Builds EmoneyUnconfirmedNotificationDelegateForApp instances around an Activity. get() asks the
 * activity provider for an Activity and passes it to newInstance, which calls the constructor.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmednotification;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedNotificationDelegateForApp_Factory implements Factory<EmoneyUnconfirmedNotificationDelegateForApp> {
  private final Provider<Activity> activityProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private EmoneyUnconfirmedNotificationDelegateForApp_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public EmoneyUnconfirmedNotificationDelegateForApp get() {
    // The Activity is resolved on every get() call and is never stored in this factory.
    return newInstance(activityProvider.get());
  }

  public static EmoneyUnconfirmedNotificationDelegateForApp_Factory create(
      Provider<Activity> activityProvider) {
    return new EmoneyUnconfirmedNotificationDelegateForApp_Factory(activityProvider);
  }

  public static EmoneyUnconfirmedNotificationDelegateForApp newInstance(
      Activity activity) {
    return new EmoneyUnconfirmedNotificationDelegateForApp(activity);
  }
}
