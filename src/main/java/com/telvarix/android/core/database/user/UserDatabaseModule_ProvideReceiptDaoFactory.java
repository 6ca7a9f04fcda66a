/*
 * Supplies the ReceiptDao by asking UserDatabaseModule.provideReceiptDao for it, using the
 * UserDatabase from the stored provider. Each get() reads that provider again and calls the module
 * again. This factory keeps no DAO, so any reuse depends on the module and the provider.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.ReceiptDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideReceiptDaoFactory implements Factory<ReceiptDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideReceiptDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReceiptDao get() {
    return provideReceiptDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideReceiptDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideReceiptDaoFactory(module, databaseProvider);
  }

  public static ReceiptDao provideReceiptDao(UserDatabaseModule instance, UserDatabase database) {
    // Throws if the module returns null, so consumers never get a null ReceiptDao.
    return Preconditions.checkNotNullFromProvides(instance.provideReceiptDao(database));
  }
}
