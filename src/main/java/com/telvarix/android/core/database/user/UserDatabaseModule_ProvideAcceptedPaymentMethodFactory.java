/*
 * Supplies an AmountLimitationDao taken from a UserDatabase. get() reads the database provider and
 * hands the result to the module's provideAcceptedPaymentMethod. The static method exposes the
 * same path for callers that already hold both objects. Nothing is cached here.
 */
package com.telvarix.android.core.database.user;

import com.telvarix.android.core.database.user.dao.AmountLimitationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideAcceptedPaymentMethodFactory implements Factory<AmountLimitationDao> {
  public final UserDatabaseModule module;

  public final Provider<UserDatabase> databaseProvider;

  public UserDatabaseModule_ProvideAcceptedPaymentMethodFactory(UserDatabaseModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AmountLimitationDao get() {
    return provideAcceptedPaymentMethod(module, databaseProvider.get());
  }

  public static UserDatabaseModule_ProvideAcceptedPaymentMethodFactory create(
      UserDatabaseModule module, Provider<UserDatabase> databaseProvider) {
    return new UserDatabaseModule_ProvideAcceptedPaymentMethodFactory(module, databaseProvider);
  }

  public static AmountLimitationDao provideAcceptedPaymentMethod(UserDatabaseModule instance,
      UserDatabase database) {
    // The module's result must be non-null; a null causes an exception at this point, so no
    // dependant ever receives it.
    return Preconditions.checkNotNullFromProvides(instance.provideAcceptedPaymentMethod(database));
  }
}
