/*
 * Supplies UserSessionRepository objects to the Dagger graph from three providers: a
 * UserSessionTranslator, the ApplicationPreferences and a boxed database version number. get()
 * reads all three in that order and passes them through newInstance to the repository constructor.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSessionRepository_Factory implements Factory<UserSessionRepository> {
  private final Provider<UserSessionTranslator> userSessionTranslatorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Supplied as a boxed Integer but consumed as a primitive int by newInstance.
   */
  private final Provider<Integer> databaseVersionProvider;

  private UserSessionRepository_Factory(
      Provider<UserSessionTranslator> userSessionTranslatorProvider, 
      Provider<ApplicationPreferences> applicationPreferencesProvider, 
      Provider<Integer> databaseVersionProvider) {
    this.userSessionTranslatorProvider = userSessionTranslatorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.databaseVersionProvider = databaseVersionProvider;
  }

  public static UserSessionRepository_Factory create(
      Provider<UserSessionTranslator> userSessionTranslatorProvider, 
      Provider<ApplicationPreferences> applicationPreferencesProvider, 
      Provider<Integer> databaseVersionProvider) {
    return new UserSessionRepository_Factory(userSessionTranslatorProvider, applicationPreferencesProvider, databaseVersionProvider);
  }

  /**
   * Takes the version as int, so the boxed value from get() is unboxed here. For example, a
   * provider yielding Integer 3 arrives as 3, while a provider yielding null throws
   * NullPointerException before the constructor runs.
   */
  public static UserSessionRepository newInstance(UserSessionTranslator userSessionTranslator,
      ApplicationPreferences applicationPreferences, int databaseVersion) {
    return new UserSessionRepository(userSessionTranslator, applicationPreferences, databaseVersion);
  }

  @Override
  public UserSessionRepository get() {
    // A new repository is built on each call, and all three providers are queried every time.
    return newInstance(userSessionTranslatorProvider.get(), applicationPreferencesProvider.get(), databaseVersionProvider.get());
  }
}
