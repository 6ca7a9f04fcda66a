/*
 * Supplies the ApplicationDatabase by calling ApplicationDatabaseModule.provideCommonDatabase with
 * a Context taken from the stored provider. get() and the static provideCommonDatabase follow the
 * same path. The static form lets a caller that already holds a module and a Context skip the
 * provider.
 */
package com.telvarix.android.core.database.application;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationDatabaseModule_ProvideCommonDatabaseFactory implements Factory<ApplicationDatabase> {
  public final ApplicationDatabaseModule module;

  public final Provider<Context> contextProvider;

  public ApplicationDatabaseModule_ProvideCommonDatabaseFactory(ApplicationDatabaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationDatabase get() {
    return provideCommonDatabase(module, contextProvider.get());
  }

  public static ApplicationDatabaseModule_ProvideCommonDatabaseFactory create(
      ApplicationDatabaseModule module, Provider<Context> contextProvider) {
    return new ApplicationDatabaseModule_ProvideCommonDatabaseFactory(module, contextProvider);
  }

  public static ApplicationDatabase provideCommonDatabase(ApplicationDatabaseModule instance,
      Context context) {
    // If the module method returns null, an exception is thrown here instead of the null reaching
    // dependants.
    return Preconditions.checkNotNullFromProvides(instance.provideCommonDatabase(context));
  }
}
