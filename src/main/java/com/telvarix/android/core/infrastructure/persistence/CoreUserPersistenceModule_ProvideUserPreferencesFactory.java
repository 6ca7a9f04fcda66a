/*
 * Exposes CoreUserPersistenceModule's NewsPreferences binding as a Factory, through a method named
 * provideUserPreferences. On each call, get resolves a name string and a
 * SharedPreferencesWrapperFactory and passes them to the module. It returns the result only after
 * the static helper has confirmed it is not null.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.preferences.NewsPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreUserPersistenceModule_ProvideUserPreferencesFactory implements Factory<NewsPreferences> {
  public final CoreUserPersistenceModule module;

  /**
   * This has the same Provider<String> type as the other String bindings here, so the constructor
   * and create accept any of them without a type error. The module receives exactly the string
   * this provider returns.
   */
  public final Provider<String> nameProvider;

  public final Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider;

  public CoreUserPersistenceModule_ProvideUserPreferencesFactory(CoreUserPersistenceModule module,
      Provider<String> nameProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.preferencesWrapperFactoryProvider = preferencesWrapperFactoryProvider;
  }

  @Override
  public NewsPreferences get() {
    return provideUserPreferences(module, nameProvider.get(), preferencesWrapperFactoryProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideUserPreferencesFactory create(
      CoreUserPersistenceModule module, Provider<String> nameProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider) {
    return new CoreUserPersistenceModule_ProvideUserPreferencesFactory(module, nameProvider, preferencesWrapperFactoryProvider);
  }

  public static NewsPreferences provideUserPreferences(CoreUserPersistenceModule instance,
      String name, SharedPreferencesWrapperFactory preferencesWrapperFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserPreferences(name, preferencesWrapperFactory));
  }
}
