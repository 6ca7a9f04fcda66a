/*
 * Supplies StorageUserDatabaseFactory objects. create() always returns the single factory kept in
 * InstanceHolder, while each get() or newInstance() call constructs a new
 * StorageUserDatabaseFactory.
 */
package com.telvarix.android.core.database.user;

import dagger.internal.Factory;

public final class StorageUserDatabaseFactory_Factory implements Factory<StorageUserDatabaseFactory> {
  @Override
  public StorageUserDatabaseFactory get() {
    return newInstance();
  }

  public static StorageUserDatabaseFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StorageUserDatabaseFactory newInstance() {
    return new StorageUserDatabaseFactory();
  }

  public static final class InstanceHolder {
    public static final StorageUserDatabaseFactory_Factory INSTANCE = new StorageUserDatabaseFactory_Factory();
  }
}
