/*
 * Supplies the SupportInformationDao by reading a UserDatabase from the stored provider and
 * passing it to UserDatabaseModule.provideSupportInformationDao. The static method is the only
 * place that calls the module method, and it serves both get() and callers that already have a
 * module and a database. No result is cached between calls.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.SupportInformationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideSupportInformationDaoFactory implements Factory<SupportInformationDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideSupportInformationDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SupportInformationDao get() {
    return provideSupportInformationDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideSupportInformationDaoFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideSupportInformationDaoFactory(module, databaseProvider);
  }

  public static SupportInformationDao provideSupportInformationDao(UserDatabaseModule instance,
      UserDatabase database) {
    // If the module returns a null DAO, this call throws an exception instead of handing it on.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportInformationDao(database));
  }
}
