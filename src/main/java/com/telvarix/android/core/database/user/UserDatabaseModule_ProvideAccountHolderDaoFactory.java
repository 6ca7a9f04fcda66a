/*
 * Supplies the AccountHolderDao by passing the UserDatabase from the stored provider to
 * UserDatabaseModule.provideAccountHolderDao. The factory holds only the module and the provider,
 * so each get() repeats the lookup. The DAO's lifetime follows whatever the module and the
 * database provider return.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.AccountHolderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideAccountHolderDaoFactory implements Factory<AccountHolderDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideAccountHolderDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccountHolderDao get() {
    return provideAccountHolderDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideAccountHolderDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideAccountHolderDaoFactory(module, databaseProvider);
  }

  public static AccountHolderDao provideAccountHolderDao(UserDatabaseModule instance,
      UserDatabase database) {
    // If the module method returns null, this call throws an exception instead of supplying a null
    // dependency.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountHolderDao(database));
  }
}
