/*
 * Supplies NewsReadStateManager instances by pulling a NewsPreferences value from the stored
 * provider in get and handing it to newInstance, which calls the constructor directly and so
 * returns a new manager each time.
 */
package com.telvarix.android.core.infrastructure.persistence.news;

import com.telvarix.android.core.infrastructure.preferences.NewsPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsReadStateManager_Factory implements Factory<NewsReadStateManager> {
  /**
   * Holds the NewsPreferences provider under the name userPreferencesProvider, and it is not
   * resolved until get runs.
   */
  private final Provider<NewsPreferences> userPreferencesProvider;

  private NewsReadStateManager_Factory(Provider<NewsPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public NewsReadStateManager get() {
    return newInstance(userPreferencesProvider.get());
  }

  public static NewsReadStateManager_Factory create(
      Provider<NewsPreferences> userPreferencesProvider) {
    return new NewsReadStateManager_Factory(userPreferencesProvider);
  }

  public static NewsReadStateManager newInstance(NewsPreferences userPreferences) {
    return new NewsReadStateManager(userPreferences);
  }
}
