/*
 * Exposes the module's database version as an Integer binding; get calls the static helper, which
 * returns the module's int.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;

public final class CoreBasePersistenceModule_ProvideDatabaseVersionFactory implements Factory<Integer> {
  public final CoreBasePersistenceModule module;

  public CoreBasePersistenceModule_ProvideDatabaseVersionFactory(
      CoreBasePersistenceModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    // Integer.valueOf boxes the primitive. Because the module returns an int, no null check is
    // needed here, unlike the factories that return objects.
    return Integer.valueOf(provideDatabaseVersion(module));
  }

  public static CoreBasePersistenceModule_ProvideDatabaseVersionFactory create(
      CoreBasePersistenceModule module) {
    return new CoreBasePersistenceModule_ProvideDatabaseVersionFactory(module);
  }

  public static int provideDatabaseVersion(CoreBasePersistenceModule instance) {
    return instance.provideDatabaseVersion();
  }
}
