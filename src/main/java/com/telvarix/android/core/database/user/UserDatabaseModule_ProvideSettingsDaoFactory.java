/*
 * Supplies the SettingsDao, built from the UserDatabase given by the stored provider, through
 * UserDatabaseModule.provideSettingsDao. The database must be obtainable whenever get() runs,
 * because the provider is read on every call before the module is asked for the DAO.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.SettingsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideSettingsDaoFactory implements Factory<SettingsDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideSettingsDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SettingsDao get() {
    return provideSettingsDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideSettingsDaoFactory create(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideSettingsDaoFactory(module, databaseProvider);
  }

  public static SettingsDao provideSettingsDao(UserDatabaseModule instance, UserDatabase database) {
    // If the module returns null, this call throws an exception instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsDao(database));
  }
}
