/*
 * Supplies EmoneyRefundDelegateForApp objects built around an Activity. get resolves the activity
 * provider on every call and passes the result to newInstance, so each call constructs a new
 * delegate.
 */
package com.telvarix.android.core.presentation.emoney.refund;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmoneyRefundDelegateForApp_Factory implements Factory<EmoneyRefundDelegateForApp> {
  private final Provider<Activity> activityProvider;

  private EmoneyRefundDelegateForApp_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public EmoneyRefundDelegateForApp get() {
    return newInstance(activityProvider.get());
  }

  public static EmoneyRefundDelegateForApp_Factory create(Provider<Activity> activityProvider) {
    return new EmoneyRefundDelegateForApp_Factory(activityProvider);
  }

  /**
   * Usable without any provider when the Activity is already at hand.
   */
  public static EmoneyRefundDelegateForApp newInstance(Activity activity) {
    return new EmoneyRefundDelegateForApp(activity);
  }
}
