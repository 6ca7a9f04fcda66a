/*
 * Supplies the ShopDao by passing the UserDatabase from the stored provider to
 * UserDatabaseModule.provideShopDao. Construction only stores the module and the provider. The
 * database is not touched until get() is first called, and it is read again on each later call.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.ShopDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideShopDaoFactory implements Factory<ShopDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideShopDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ShopDao get() {
    return provideShopDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideShopDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideShopDaoFactory(module, databaseProvider);
  }

  public static ShopDao provideShopDao(UserDatabaseModule instance, UserDatabase database) {
    // If the module returns null, this call throws an exception instead of returning a null
    // ShopDao.
    return Preconditions.checkNotNullFromProvides(instance.provideShopDao(database));
  }
}
