/*
 * Supplies CoreApplicationFragmentLifecycleCallbacks objects, each built around a
 * CoreScreenTracker resolved through a Provider. create keeps the provider, and get resolves it
 * and calls newInstance. The activity lifecycle callbacks factory takes these callbacks as one of
 * its dependencies.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.analytics.CoreScreenTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CoreApplicationFragmentLifecycleCallbacks_Factory implements Factory<CoreApplicationFragmentLifecycleCallbacks> {
  private final Provider<CoreScreenTracker> coreScreenTrackerProvider;

  private CoreApplicationFragmentLifecycleCallbacks_Factory(
      Provider<CoreScreenTracker> coreScreenTrackerProvider) {
    this.coreScreenTrackerProvider = coreScreenTrackerProvider;
  }

  @Override
  public CoreApplicationFragmentLifecycleCallbacks get() {
    // Resolves the screen tracker at call time and builds a new callbacks object around it. Any
    // sharing of the tracker depends on its binding.
    return newInstance(coreScreenTrackerProvider.get());
  }

  public static CoreApplicationFragmentLifecycleCallbacks_Factory create(
      Provider<CoreScreenTracker> coreScreenTrackerProvider) {
    return new CoreApplicationFragmentLifecycleCallbacks_Factory(coreScreenTrackerProvider);
  }

  /**
   * Direct construction from an already resolved tracker, bypassing the provider.
   */
  public static CoreApplicationFragmentLifecycleCallbacks newInstance(
      CoreScreenTracker coreScreenTracker) {
    return new CoreApplicationFragmentLifecycleCallbacks(coreScreenTracker);
  }
}
