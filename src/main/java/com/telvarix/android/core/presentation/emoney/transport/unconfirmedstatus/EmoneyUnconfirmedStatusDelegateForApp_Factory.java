/*
 * Builds EmoneyUnconfirmedStatusDelegateForApp objects from an Activity provider: get() pulls the
 * current activity and passes it to newInstance, which runs the constructor.
 */
package com.telvarix.android.core.presentation.emoney.transport.unconfirmedstatus;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmoneyUnconfirmedStatusDelegateForApp_Factory implements Factory<EmoneyUnconfirmedStatusDelegateForApp> {
  private final Provider<Activity> activityProvider;

  /**
   * Private, so instances come only from create.
   */
  private EmoneyUnconfirmedStatusDelegateForApp_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public EmoneyUnconfirmedStatusDelegateForApp get() {
    // A new delegate is built on every call, since nothing here caches it.
    return newInstance(activityProvider.get());
  }

  public static EmoneyUnconfirmedStatusDelegateForApp_Factory create(
      Provider<Activity> activityProvider) {
    return new EmoneyUnconfirmedStatusDelegateForApp_Factory(activityProvider);
  }

  public static EmoneyUnconfirmedStatusDelegateForApp newInstance(Activity activity) {
    return new EmoneyUnconfirmedStatusDelegateForApp(activity);
  }
}
