/*
 * Supplies the CorporateDisplayableDao by reading the UserDatabase from the stored provider and
 * passing it to UserDatabaseModule.provideCorporateDisplayableDao. The database provider is read
 * on every get(), and this factory never holds a DAO itself. Any reuse comes from the module or
 * from how the database provider is scoped.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.CorporateDisplayableDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideCorporateDisplayableDaoFactory implements Factory<CorporateDisplayableDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideCorporateDisplayableDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CorporateDisplayableDao get() {
    return provideCorporateDisplayableDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideCorporateDisplayableDaoFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideCorporateDisplayableDaoFactory(module, databaseProvider);
  }

  public static CorporateDisplayableDao provideCorporateDisplayableDao(UserDatabaseModule instance,
      UserDatabase database) {
    // If the module returns null, an exception is thrown here instead of handing null to a
    // dependant.
    return Preconditions.checkNotNullFromProvides(instance.provideCorporateDisplayableDao(database));
  }
}
