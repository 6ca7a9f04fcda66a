/*
 * Supplies the EmoneyAcceptedBrandDao, built from the UserDatabase that the stored provider
 * returns, through the module's provideEmoneyAcceptedBrandsDao. The lookup runs again on each
 * get(): the database provider is read first, then the module is called. No result is kept between
 * calls.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.EmoneyAcceptedBrandDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory implements Factory<EmoneyAcceptedBrandDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmoneyAcceptedBrandDao get() {
    return provideEmoneyAcceptedBrandsDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory(module, databaseProvider);
  }

  public static EmoneyAcceptedBrandDao provideEmoneyAcceptedBrandsDao(UserDatabaseModule instance,
      UserDatabase database) {
    // A null from the module is never passed on; checkNotNullFromProvides throws instead.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyAcceptedBrandsDao(database));
  }
}
