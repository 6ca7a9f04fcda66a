/*
 * Supplies the EmoneyPaymentDao by reading a UserDatabase from its provider and passing it, with
 * the stored module, to provideEmoneyPaymentsDao, which calls the module method. Callers that
 * already hold a module and a database can call that static method directly and skip the provider.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.EmoneyPaymentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideEmoneyPaymentsDaoFactory implements Factory<EmoneyPaymentDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideEmoneyPaymentsDaoFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmoneyPaymentDao get() {
    return provideEmoneyPaymentsDao(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideEmoneyPaymentsDaoFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideEmoneyPaymentsDaoFactory(module, databaseProvider);
  }

  public static EmoneyPaymentDao provideEmoneyPaymentsDao(UserDatabaseModule instance,
      UserDatabase database) {
    // If the module returns a null DAO, this call throws an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyPaymentsDao(database));
  }
}
