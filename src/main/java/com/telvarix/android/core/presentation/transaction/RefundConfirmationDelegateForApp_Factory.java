/*
 * Creates a RefundConfirmationDelegateForApp bound to the Activity the provider yields at get
 * time. Each call gives a new delegate, and newInstance lets code build one from an Activity it
 * already holds.
 */
package com.telvarix.android.core.presentation.transaction;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RefundConfirmationDelegateForApp_Factory implements Factory<RefundConfirmationDelegateForApp> {
  private final Provider<Activity> activityProvider;

  private RefundConfirmationDelegateForApp_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public RefundConfirmationDelegateForApp get() {
    // The activity is read at call time, not when the factory is created.
    return newInstance(activityProvider.get());
  }

  public static RefundConfirmationDelegateForApp_Factory create(
      Provider<Activity> activityProvider) {
    return new RefundConfirmationDelegateForApp_Factory(activityProvider);
  }

  public static RefundConfirmationDelegateForApp newInstance(Activity activity) {
    return new RefundConfirmationDelegateForApp(activity);
  }
}
