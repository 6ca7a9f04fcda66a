/*
 * Hands Dagger a UserDao that the module builds from a UserDatabase taken from databaseProvider.
 * get goes through the static provideUserDao, which uses Preconditions to turn a null result from
 * the module into an exception.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideUserDaoFactory implements Factory<UserDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideUserDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    // The database is requested again on each get, so whether calls share one instance depends on
    // how the provider is scoped.
    return provideUserDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideUserDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideUserDaoFactory(module, databaseProvider);
  }

  public static UserDao provideUserDao(UserDatabaseModule instance, UserDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserDao(database));
  }
}
