/*
 * Assembles CoreApplicationActivityLifecycleCallbacks from eight collaborators: user session,
 * location, notifications, a PlayerController, remote config, Mixpanel tracking, the fragment
 * lifecycle callbacks and the screen tracker. create captures one Provider per collaborator
 * without resolving any of them. get later resolves all eight in a fixed order and passes them to
 * newInstance, which calls the constructor. The fragment callbacks arrive as a finished object, so
 * resolving them here also resolves whatever their own provider needs, such as a
 * CoreScreenTracker.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.analytics.CoreScreenTracker;
import com.telvarix.android.core.analytics.MixpanelAnalyticsTracker;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CoreApplicationActivityLifecycleCallbacks_Factory implements Factory<CoreApplicationActivityLifecycleCallbacks> {
  /**
   * Every dependency is held as an unresolved Provider, so nothing is built until get runs.
   */
  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider;

  /**
   * Holds the PlayerController binding. It goes in as the fourth argument in create, get and
   * newInstance alike.
   */
  private final Provider<PlayerController> telvarixExoPlayerManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider;

  /**
   * If this provider is backed by CoreApplicationFragmentLifecycleCallbacks_Factory, each get here
   * also resolves that factory's screen tracker provider.
   */
  private final Provider<CoreApplicationFragmentLifecycleCallbacks> coreApplicationFragmentLifecycleCallbacksProvider;

  /**
   * A second, independent lookup of the screen tracker. It yields the same object as the one
   * inside the fragment callbacks only if the binding is scoped.
   */
  private final Provider<CoreScreenTracker> coreScreenTrackerProvider;

  /**
   * Private, so instances come only from create. Adding or removing a dependency means editing the
   * field list, this constructor, create, get and newInstance together, keeping the same argument
   * order in all five.
   */
  private CoreApplicationActivityLifecycleCallbacks_Factory(
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<PlayerController> telvarixExoPlayerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider,
      Provider<CoreApplicationFragmentLifecycleCallbacks> coreApplicationFragmentLifecycleCallbacksProvider,
      Provider<CoreScreenTracker> coreScreenTrackerProvider) {
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.telvarixNotificationManagerProvider = telvarixNotificationManagerProvider;
    this.telvarixExoPlayerManagerProvider = telvarixExoPlayerManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.mixpanelAnalyticsTrackerProvider = mixpanelAnalyticsTrackerProvider;
    this.coreApplicationFragmentLifecycleCallbacksProvider = coreApplicationFragmentLifecycleCallbacksProvider;
    this.coreScreenTrackerProvider = coreScreenTrackerProvider;
  }

  @Override
  public CoreApplicationActivityLifecycleCallbacks get() {
    // Java evaluates arguments left to right, so the session manager provider is resolved first
    // and the screen tracker provider eighth. If one provider throws, the later ones are never
    // resolved and no callbacks object is built.
    return newInstance(userSessionManagerProvider.get(), locationServiceProvider.get(), telvarixNotificationManagerProvider.get(), telvarixExoPlayerManagerProvider.get(), firebaseRemoteConfigManagerProvider.get(), mixpanelAnalyticsTrackerProvider.get(), coreApplicationFragmentLifecycleCallbacksProvider.get(), coreScreenTrackerProvider.get());
  }

  /**
   * Called once while the graph is set up. The returned factory produces a new callbacks object on
   * each get.
   */
  public static CoreApplicationActivityLifecycleCallbacks_Factory create(
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<PlayerController> telvarixExoPlayerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<MixpanelAnalyticsTracker> mixpanelAnalyticsTrackerProvider,
      Provider<CoreApplicationFragmentLifecycleCallbacks> coreApplicationFragmentLifecycleCallbacksProvider,
      Provider<CoreScreenTracker> coreScreenTrackerProvider) {
    return new CoreApplicationActivityLifecycleCallbacks_Factory(userSessionManagerProvider, locationServiceProvider, telvarixNotificationManagerProvider, telvarixExoPlayerManagerProvider, firebaseRemoteConfigManagerProvider, mixpanelAnalyticsTrackerProvider, coreApplicationFragmentLifecycleCallbacksProvider, coreScreenTrackerProvider);
  }

  /**
   * Takes ready collaborators and calls the constructor with them in the same order. This method
   * checks none of its arguments for null, so tests or other factories must pass fully built
   * objects.
   */
  public static CoreApplicationActivityLifecycleCallbacks newInstance(
      UserSessionManager userSessionManager, LocationService locationService,
      TelvarixNotificationManager telvarixNotificationManager,
      PlayerController telvarixExoPlayerManager,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager,
      MixpanelAnalyticsTracker mixpanelAnalyticsTracker,
      CoreApplicationFragmentLifecycleCallbacks coreApplicationFragmentLifecycleCallbacks,
      CoreScreenTracker coreScreenTracker) {
    return new CoreApplicationActivityLifecycleCallbacks(userSessionManager, locationService, telvarixNotificationManager, telvarixExoPlayerManager, firebaseRemoteConfigManager, mixpanelAnalyticsTracker, coreApplicationFragmentLifecycleCallbacks, coreScreenTracker);
  }
}
