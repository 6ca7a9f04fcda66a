/*
 * Builds EmoneyPaymentMethodSelectionDelegateForApp objects around an Activity: get asks the
 * activity provider and passes the result to newInstance, which calls the constructor. The
 * constructor of this factory is private, so create is the only way to obtain one.
 */
package com.telvarix.android.core.presentation.emoney;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentMethodSelectionDelegateForApp_Factory implements Factory<EmoneyPaymentMethodSelectionDelegateForApp> {
  private final Provider<Activity> activityProvider;

  private EmoneyPaymentMethodSelectionDelegateForApp_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public EmoneyPaymentMethodSelectionDelegateForApp get() {
    // Each call builds a new delegate, and nothing is cached here.
    return newInstance(activityProvider.get());
  }

  public static EmoneyPaymentMethodSelectionDelegateForApp_Factory create(
      Provider<Activity> activityProvider) {
    return new EmoneyPaymentMethodSelectionDelegateForApp_Factory(activityProvider);
  }

  public static EmoneyPaymentMethodSelectionDelegateForApp newInstance(Activity activity) {
    return new EmoneyPaymentMethodSelectionDelegateForApp(activity);
  }
}
