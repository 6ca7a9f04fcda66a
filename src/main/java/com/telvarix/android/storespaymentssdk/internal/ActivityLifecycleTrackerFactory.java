package com.telvarix.android.storespaymentssdk.internal;


import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new ActivityLifecycleTracker from the given providers on every get(); the component wraps it in DoubleCheck.
 */
public final class ActivityLifecycleTrackerFactory implements Factory<ActivityLifecycleTracker> {
  private final Provider<UserSessionObserver> sessionObserverProvider;

  public ActivityLifecycleTrackerFactory(Provider<UserSessionObserver> sessionObserverProvider) {
    this.sessionObserverProvider = sessionObserverProvider;
  }

  @Override
  public ActivityLifecycleTracker get() {
    return new ActivityLifecycleTracker(sessionObserverProvider.get());
  }
}
