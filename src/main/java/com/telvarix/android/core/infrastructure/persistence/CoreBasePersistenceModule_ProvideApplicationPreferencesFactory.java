/*
 * Exposes CoreBasePersistenceModule's ApplicationPreferences binding as a Factory. get resolves a
 * Boolean flag and a SharedPreferencesWrapperFactory, then calls the module's
 * provideApplicationPreferences with them. The static helper rejects a null result, so a module
 * method that returns null fails here rather than later in a consumer.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBasePersistenceModule_ProvideApplicationPreferencesFactory implements Factory<ApplicationPreferences> {
  public final CoreBasePersistenceModule module;

  public final Provider<Boolean> flagProvider;

  public final Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider;

  public CoreBasePersistenceModule_ProvideApplicationPreferencesFactory(
      CoreBasePersistenceModule module,
      Provider<Boolean> flagProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider) {
    this.module = module;
    this.flagProvider = flagProvider;
    this.preferencesWrapperFactoryProvider = preferencesWrapperFactoryProvider;
  }

  @Override
  public ApplicationPreferences get() {
    // flagProvider.get() yields a Boolean that is unboxed to the boolean parameter, so a provider
    // that returns null raises a NullPointerException at this call.
    return provideApplicationPreferences(module, flagProvider.get(), preferencesWrapperFactoryProvider.get());
  }

  public static CoreBasePersistenceModule_ProvideApplicationPreferencesFactory create(
      CoreBasePersistenceModule module,
      Provider<Boolean> flagProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesWrapperFactoryProvider) {
    return new CoreBasePersistenceModule_ProvideApplicationPreferencesFactory(module, flagProvider, preferencesWrapperFactoryProvider);
  }

  public static ApplicationPreferences provideApplicationPreferences(CoreBasePersistenceModule instance,
      boolean flag, SharedPreferencesWrapperFactory preferencesWrapperFactory) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null and
    // otherwise passes the value through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationPreferences(flag, preferencesWrapperFactory));
  }
}
