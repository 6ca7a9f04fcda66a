/*
 * Dagger factory for the app's unconfirmed-payment delegate. get resolves an Activity from the
 * provider at call time and passes it to newInstance, which always constructs a new delegate, so
 * nothing is cached here. create is the entry point for wiring, and newInstance is for direct
 * construction.
 */
package com.telvarix.android.core.presentation.emoney.transport.checkunconfirmed;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmoneyCheckUnconfirmedDelegateForApp_Factory implements Factory<EmoneyCheckUnconfirmedDelegateForApp> {
  private final Provider<Activity> activityProvider;

  private EmoneyCheckUnconfirmedDelegateForApp_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public EmoneyCheckUnconfirmedDelegateForApp get() {
    return newInstance(activityProvider.get());
  }

  public static EmoneyCheckUnconfirmedDelegateForApp_Factory create(
      Provider<Activity> activityProvider) {
    return new EmoneyCheckUnconfirmedDelegateForApp_Factory(activityProvider);
  }

  public static EmoneyCheckUnconfirmedDelegateForApp newInstance(Activity activity) {
    return new EmoneyCheckUnconfirmedDelegateForApp(activity);
  }
}
