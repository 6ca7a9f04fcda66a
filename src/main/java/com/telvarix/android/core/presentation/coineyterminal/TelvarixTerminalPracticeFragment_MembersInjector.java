/*
 * Sets three fields on a TelvarixTerminalPracticeFragment: the application preferences, the remote
 * config manager and the user session manager. injectMembers asks each stored provider for a value
 * and passes it to the matching static setter, which writes the fragment field directly. All of
 * this happens after the fragment has been constructed.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.application.FirebaseRemoteConfigManager;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TelvarixTerminalPracticeFragment_MembersInjector implements MembersInjector<TelvarixTerminalPracticeFragment> {
  /**
   * The providers are stored by the constructor and read again on every injectMembers call.
   * Whether fragments share one preferences or session object depends on how these providers are
   * scoped.
   */
  public final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  public final Provider<UserSessionManager> userSessionManagerProvider;

  public TelvarixTerminalPracticeFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<TelvarixTerminalPracticeFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new TelvarixTerminalPracticeFragment_MembersInjector(applicationPreferencesProvider, firebaseRemoteConfigManagerProvider, userSessionManagerProvider);
  }

  /**
   * Fields are set in declaration order. If a provider throws, the fields already written stay set
   * and the rest keep their previous values.
   */
  @Override
  public void injectMembers(TelvarixTerminalPracticeFragment instance) {
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
  }

  /**
   * Each setter assigns its argument without checks, so a null argument leaves the fragment field
   * null.
   */
  public static void injectApplicationPreferences(TelvarixTerminalPracticeFragment instance,
      ApplicationPreferences applicationPreferences) {
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectFirebaseRemoteConfigManager(TelvarixTerminalPracticeFragment instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  public static void injectUserSessionManager(TelvarixTerminalPracticeFragment instance,
      UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }
}
