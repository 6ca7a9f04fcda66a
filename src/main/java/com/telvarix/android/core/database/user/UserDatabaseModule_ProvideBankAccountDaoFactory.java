/*
 * Supplies the BankAccountDao by reading a UserDatabase from its provider and asking
 * UserDatabaseModule.provideBankAccountDao for the DAO. The static method makes the actual call,
 * so it can also be used without a provider. get() only feeds it the stored module and a newly
 * read database.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.BankAccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideBankAccountDaoFactory implements Factory<BankAccountDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideBankAccountDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BankAccountDao get() {
    return provideBankAccountDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideBankAccountDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideBankAccountDaoFactory(module, databaseProvider);
  }

  public static BankAccountDao provideBankAccountDao(UserDatabaseModule instance,
      UserDatabase database) {
    // If the module returns null, this call throws an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideBankAccountDao(database));
  }
}
