/*
 * Supplies the DepositSettingsDao by handing the UserDatabase from the stored provider to
 * UserDatabaseModule.provideDepositSettingsDao. get() only reads the provider and delegates to the
 * static method. To change how the DAO is built, change the module, not this factory.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.DepositSettingsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideDepositSettingsDaoFactory implements Factory<DepositSettingsDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideDepositSettingsDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DepositSettingsDao get() {
    return provideDepositSettingsDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideDepositSettingsDaoFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideDepositSettingsDaoFactory(module, databaseProvider);
  }

  public static DepositSettingsDao provideDepositSettingsDao(UserDatabaseModule instance,
      UserDatabase database) {
    // The module's result is checked for null; a null causes an exception instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositSettingsDao(database));
  }
}
