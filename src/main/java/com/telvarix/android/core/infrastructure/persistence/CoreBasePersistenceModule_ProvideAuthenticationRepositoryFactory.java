/*
 * Exposes CoreBasePersistenceModule's AuthenticationRepository binding as a Factory. get resolves
 * an Android Context, an AuthenticationClient and a StorageUserDatabaseFactory, then passes them
 * with the module instance to provideAuthenticationRepository, which delegates to the module and
 * checks the result for null. The module itself is held directly rather than through a provider,
 * so every get uses the same module instance while the three dependencies are resolved afresh.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.Context;

import com.telvarix.android.core.database.user.StorageUserDatabaseFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.infrastructure.api.client.AuthenticationClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  /**
   * A public final field: the module is fixed at construction and shared by all get calls on this
   * factory.
   */
  public final CoreBasePersistenceModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AuthenticationClient> apiClientProvider;

  public final Provider<StorageUserDatabaseFactory> storageUserDatabaseFactoryProvider;

  public CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory(
      CoreBasePersistenceModule module, Provider<Context> contextProvider,
      Provider<AuthenticationClient> apiClientProvider,
      Provider<StorageUserDatabaseFactory> storageUserDatabaseFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
    this.storageUserDatabaseFactoryProvider = storageUserDatabaseFactoryProvider;
  }

  @Override
  public AuthenticationRepository get() {
    return provideAuthenticationRepository(module, contextProvider.get(), apiClientProvider.get(), storageUserDatabaseFactoryProvider.get());
  }

  public static CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory create(
      CoreBasePersistenceModule module, Provider<Context> contextProvider,
      Provider<AuthenticationClient> apiClientProvider,
      Provider<StorageUserDatabaseFactory> storageUserDatabaseFactoryProvider) {
    return new CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory(module, contextProvider, apiClientProvider, storageUserDatabaseFactoryProvider);
  }

  public static AuthenticationRepository provideAuthenticationRepository(
      CoreBasePersistenceModule instance, Context context, AuthenticationClient apiClient,
      StorageUserDatabaseFactory storageUserDatabaseFactory) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so this path never hands a null repository to a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationRepository(context, apiClient, storageUserDatabaseFactory));
  }
}
