/*
 * Exposes CoreUserPersistenceModule's EmoneyPreferences binding as a Factory, through a method
 * named provideShopPreferences. get resolves a name string and a SharedPreferencesWrapperFactory
 * and hands both to the module. The static helper then rejects a null result with a
 * NullPointerException.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.preferences.EmoneyPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreUserPersistenceModule_ProvideShopPreferencesFactory implements Factory<EmoneyPreferences> {
  public final CoreUserPersistenceModule module;

  public final Provider<String> nameProvider;

  public final Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider;

  public CoreUserPersistenceModule_ProvideShopPreferencesFactory(CoreUserPersistenceModule module,
      Provider<String> nameProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider) {
    this.module = module;
    this.nameProvider = nameProvider;
    this.preferencesWrapperFactoryProvider = preferencesWrapperFactoryProvider;
  }

  @Override
  public EmoneyPreferences get() {
    // The name is resolved before the wrapper factory, following Java's left-to-right evaluation
    // of arguments.
    return provideShopPreferences(module, nameProvider.get(), preferencesWrapperFactoryProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideShopPreferencesFactory create(
      CoreUserPersistenceModule module, Provider<String> nameProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider) {
    return new CoreUserPersistenceModule_ProvideShopPreferencesFactory(module, nameProvider, preferencesWrapperFactoryProvider);
  }

  /**
   * Static form that get also uses; a caller that already holds the module, the name and the
   * wrapper factory can call it directly and still gets the null check.
   */
  public static EmoneyPreferences provideShopPreferences(CoreUserPersistenceModule instance,
      String name, SharedPreferencesWrapperFactory preferencesWrapperFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideShopPreferences(name, preferencesWrapperFactory));
  }
}
