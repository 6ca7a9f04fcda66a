/*
 * Produces SharedPreferencesWrapperFactory objects from an Android Context. get resolves the
 * Context provider and passes the result to newInstance, which calls the constructor, so each get
 * returns a fresh wrapper factory.
 */
package com.telvarix.android.core.infrastructure.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedPreferencesWrapperFactory_Factory implements Factory<SharedPreferencesWrapperFactory> {
  private final Provider<Context> contextProvider;

  private SharedPreferencesWrapperFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesWrapperFactory get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Only wraps the provider, and no Context is obtained here.
   */
  public static SharedPreferencesWrapperFactory_Factory create(
      Provider<Context> contextProvider) {
    return new SharedPreferencesWrapperFactory_Factory(contextProvider);
  }

  public static SharedPreferencesWrapperFactory newInstance(Context context) {
    return new SharedPreferencesWrapperFactory(context);
  }
}
