/*
 * Builds SdkDependencies from six providers: application, activity lifecycle tracker, user session
 * manager, user session observer, application preferences and SDK authorization service. get()
 * reads all six, in that order, each time it is called.
 */
package com.telvarix.android.storespaymentssdk.internal;

import android.app.Application;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.sdk.SDKAuthorizationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new SdkDependencies from the given providers on every get(); the component wraps it in DoubleCheck.
 */
public final class SdkDependenciesFactory implements Factory<SdkDependencies> {
  private final Provider<Application> applicationProvider;

  private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  /**
   * The observer is passed here as its own provider, while ActivityLifecycleTrackerFactory also
   * builds its tracker from a UserSessionObserver provider.
   */
  private final Provider<UserSessionObserver> userSessionObserverProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<SDKAuthorizationService> authorizationServiceProvider;

  /**
   * Only stores the providers; none is called until get().
   */
  public SdkDependenciesFactory(Provider<Application> applicationProvider, Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider, Provider<UserSessionManager> userSessionManagerProvider, Provider<UserSessionObserver> userSessionObserverProvider, Provider<ApplicationPreferences> applicationPreferencesProvider, Provider<SDKAuthorizationService> authorizationServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.userSessionObserverProvider = userSessionObserverProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.authorizationServiceProvider = authorizationServiceProvider;
  }

  @Override
  public SdkDependencies get() {
    // Arguments are passed by position, so their order must match SdkDependencies' constructor.
    // Each call reads every provider once, and nothing is cached here.
    return new SdkDependencies(applicationProvider.get(), activityLifecycleTrackerProvider.get(), userSessionManagerProvider.get(), userSessionObserverProvider.get(), applicationPreferencesProvider.get(), authorizationServiceProvider.get());
  }
}
