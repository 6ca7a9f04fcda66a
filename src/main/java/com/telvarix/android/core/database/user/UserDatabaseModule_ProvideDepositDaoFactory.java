/*
 * Supplies the DepositDao. get() fetches the UserDatabase from its provider, and the static
 * provideDepositDao then calls the module with it and checks the result. The module and provider
 * are public final fields set once in the constructor, so a factory always serves the same module
 * and provider.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.DepositDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideDepositDaoFactory implements Factory<DepositDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideDepositDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DepositDao get() {
    return provideDepositDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideDepositDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideDepositDaoFactory(module, databaseProvider);
  }

  public static DepositDao provideDepositDao(UserDatabaseModule instance, UserDatabase database) {
    // If provideDepositDao on the module returns null, execution stops here with an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositDao(database));
  }
}
