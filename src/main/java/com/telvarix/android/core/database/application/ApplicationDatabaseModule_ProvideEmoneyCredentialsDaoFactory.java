/*
 * Supplies the CredentialsDao by asking ApplicationDatabaseModule for it, using an
 * ApplicationDatabase from the stored provider. Whether get() reuses one database or opens another
 * depends on that provider, not on this factory. The factory keeps no result of its own.
 */
package com.telvarix.android.core.database.application;

import com.telvarix.android.core.database.application.dao.CredentialsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationDatabaseModule_ProvideEmoneyCredentialsDaoFactory implements Factory<CredentialsDao> {
  public final ApplicationDatabaseModule module;

  public final Provider<ApplicationDatabase> databaseProvider;

  public ApplicationDatabaseModule_ProvideEmoneyCredentialsDaoFactory(
      ApplicationDatabaseModule module, Provider<ApplicationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CredentialsDao get() {
    // The database provider is read on each call, so every get() goes back through the module
    // method.
    return provideEmoneyCredentialsDao(module, databaseProvider.get());
  }

  public static ApplicationDatabaseModule_ProvideEmoneyCredentialsDaoFactory create(
      ApplicationDatabaseModule module, Provider<ApplicationDatabase> databaseProvider) {
    return new ApplicationDatabaseModule_ProvideEmoneyCredentialsDaoFactory(module, databaseProvider);
  }

  public static CredentialsDao provideEmoneyCredentialsDao(ApplicationDatabaseModule instance,
      ApplicationDatabase database) {
    // If the module returns a null DAO, this call throws instead of passing it to consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyCredentialsDao(database));
  }
}
