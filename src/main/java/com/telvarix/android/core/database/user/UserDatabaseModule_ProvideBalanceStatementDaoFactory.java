/*
 * Supplies the BalanceStatementDao. get() obtains the UserDatabase from the stored provider and
 * passes it, with the module, to the static provideBalanceStatementDao, which calls the module
 * method. Nothing here is cached, so the DAO's lifetime follows whatever the module and the
 * database provider return.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.BalanceStatementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideBalanceStatementDaoFactory implements Factory<BalanceStatementDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideBalanceStatementDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BalanceStatementDao get() {
    return provideBalanceStatementDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideBalanceStatementDaoFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideBalanceStatementDaoFactory(module, databaseProvider);
  }

  public static BalanceStatementDao provideBalanceStatementDao(UserDatabaseModule instance,
      UserDatabase database) {
    // The module must not return null; checkNotNullFromProvides throws instead of passing a null
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideBalanceStatementDao(database));
  }
}
