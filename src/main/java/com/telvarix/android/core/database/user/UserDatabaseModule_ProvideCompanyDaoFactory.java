/*
 * Supplies the CompanyDao, built from the UserDatabase that the stored provider yields, through
 * UserDatabaseModule.provideCompanyDao. create() and the public constructor do the same thing.
 * Neither checks its arguments, so a null module or provider fails only later, when get() is
 * called.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.CompanyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideCompanyDaoFactory implements Factory<CompanyDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideCompanyDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CompanyDao get() {
    return provideCompanyDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideCompanyDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideCompanyDaoFactory(module, databaseProvider);
  }

  public static CompanyDao provideCompanyDao(UserDatabaseModule instance, UserDatabase database) {
    // If the module returns a null DAO, this call throws an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideCompanyDao(database));
  }
}
