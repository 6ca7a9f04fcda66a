/*
 * Supplies the UserDatabase by handing a Context and a String name to
 * UserDatabaseModule.provideAppDatabase, each value read from its own provider. The name comes
 * from a separate String binding. The database produced therefore depends on the String that
 * binding yields when get() runs.
 */
package com.telvarix.android.core.database.user;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UserDatabaseModule_ProvideAppDatabaseFactory implements Factory<UserDatabase> {
  public final UserDatabaseModule module;

  public final Provider<Context> contextProvider;

  public final Provider<String> nameProvider;

  public UserDatabaseModule_ProvideAppDatabaseFactory(UserDatabaseModule module,
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public UserDatabase get() {
    // Providers are read in argument order on every call, the context first and then the name.
    // This factory caches no database.
    return provideAppDatabase(module, contextProvider.get(), nameProvider.get());
  }

  public static UserDatabaseModule_ProvideAppDatabaseFactory create(UserDatabaseModule module,
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new UserDatabaseModule_ProvideAppDatabaseFactory(module, contextProvider, nameProvider);
  }

  public static UserDatabase provideAppDatabase(UserDatabaseModule instance, Context context,
      String name) {
    // If the module returns a null database, this call throws an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context, name));
  }
}
